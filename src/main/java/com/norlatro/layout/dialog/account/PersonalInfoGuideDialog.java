/*
 * Shows a consent screen that cannot be cancelled and reports the user's choice through an
 * ActionCallBack. Exit reports 2 and agree-and-continue reports 1, each after the dialog is
 * dismissed. initData2 builds the views with the continue button disabled, wires both buttons,
 * then starts a countdown that re-enables continue. The body text carries two tappable spans that
 * open the user agreement or privacy dialog, using a URL read from InterfacePrefs.
 */
package com.norlatro.layout.dialog.account;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.InterfacePrefs;
import com.norlatro.layout.manager.DialogManager2;

public class PersonalInfoGuideDialog extends BaseNothingDialog {

    /**
     * 内容
     */
    private TextView contentText;

    /**
     * 退出按钮
     */
    private TextView exitButton;

    /**
     * 同意并继续按钮
     */
    private TextView continueButton;

    /**
     * 回调
     */
    private ActionCallBack callback;



    /**
     * setCancelable(false) means the user can only leave through one of the two buttons.
     */
    public PersonalInfoGuideDialog(Context context, ActionCallBack callBack) {
        super(context);

        // 回调
        this.callback = callBack;

        this.setCancelable(false);
    }

    /**
     * Relies on initView having set continueButton, since the timer updates it from its first tick
     * onward.
     */
    private void initData() {

        // Runs 7000 ms with a tick every 1000 ms. l is whole seconds left, and the label shows l -
        // 1. For example, 5400 ms left gives l = 5 and "(4s)". Enabling happens in onTick once
        // l <= 1, meaning under 2000 ms left, and again in onFinish in case that tick is skipped.
        CountDownTimer countDownTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The first tick comes right after start() with just under 7000 ms left, so l = 6
                // and the label reads (5s).
                long l = millisUntilFinished/1000;
                if (l <= 1) {
                    // 修改文字
                    continueButton.setText("同意并继续");

                    // 恢复点击
                    continueButton.setEnabled(true);
                } else {
                    // 修改文字
                    continueButton.setText("同意并继续(" + (l - 1)
                            + "s)");
                }
            }

            @Override
            public void onFinish() {
                // 修改文字
                continueButton.setText("同意并继续");

                // 恢复点击
                continueButton.setEnabled(true);
            }
        };

        countDownTimer.start();
    }


    /**
     * Both handlers dismiss before calling back, so the callback runs with this dialog already
     * closed.
     */
    private void initListener() {
        // 退出事件
        this.exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissPersonalInfoGuideDialog();
                callback.onActionResult(2, null);
            }
        });

        // 同意继续
        this.continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissPersonalInfoGuideDialog();
                callback.onActionResult(1, null);
            }
        });
    }


    private void initView() {
        this.contentText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_auth_personal_Info_guide_text_content");
        this.exitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_auth_personal_Info_guide_tv_exit");
        this.continueButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_auth_personal_Info_guide_tv_continue");

        // 继续按钮先不启用
        this.continueButton.setEnabled(false);

        // The span offsets below are character indexes into this exact text: 39 to 45 covers
        // 《用户协议》 and 46 to 52 covers 《隐私政策》, so any change to the wording must move them.
        SpannableStringBuilder builder = new SpannableStringBuilder(
                "我们非常重视您的个人信息和隐私保护，为了保障您的个人权益，在使用前，请务必阅读《用户协议》和《隐私政策》 ");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // An empty or missing URL shows a toast instead of opening the dialog.
                String url = InterfacePrefs.getInstance().getString("USER_AGREEMENT");
                if(TextUtils.isEmpty(url)) {
                    ToastUtils.show("(MixSDK)《用户协议》地址不存在，请联系客服");
                }
                else {
                    DialogManager2.getInstance().showUserAgreementDialog(mContext, url);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Link colour with no underline; both spans use the same styling.
                ds.setColor(Color.parseColor("#4894FF"));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan1, 39, 45,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = InterfacePrefs.getInstance().getString("PRIVACY_AGREEMENT");
                if(TextUtils.isEmpty(url)) {
                    ToastUtils.show("(MixSDK)《隐私政策》地址不存在，请联系客服");
                }
                else {
                    DialogManager2.getInstance().showUserPrivacyDialog(mContext, url);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4894FF"));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan2, 46, 52,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets the ClickableSpans receive taps, and the fully transparent
        // highlight colour set below hides the tap background.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(builder);
        contentText.setHighlightColor(Color.parseColor("#00ffffff"));
    }


    @Override
    public void initData2() {
        // initView must run before initListener, which attaches handlers to the buttons, and
        // before initData, which drives continueButton.
        this.initView();
        this.initListener();
        this.initData();
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_auth_personal_info_guide");
    }
}
