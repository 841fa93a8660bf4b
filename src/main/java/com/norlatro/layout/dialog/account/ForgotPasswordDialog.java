/*
 * Drives the recovery form: a phone field, a code field, a countdown button that requests an SMS
 * code and a confirm button that starts an AccountListRequest. initData2 finds the views, attaches
 * listeners, then builds the two callbacks, which are only read once a button is clicked. Each
 * click path hides the keyboard, validates input with a toast on failure, cancels the previous
 * request of its kind and starts a new one. The SMS callback only stops the countdown on failure,
 * and the account callback hands off to the next dialog through DialogManager2.
 */
package com.norlatro.layout.dialog.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.account.AccountListRequest;
import com.norlatro.layout.account.SmsCodeTask;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.UserName;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.util.ValidateUtils;
import com.norlatro.layout.widget.TimeTextView;

import java.util.ArrayList;

/**
 * Password recovery, first step. It checks the phone number and SMS code, then loads the accounts
 * tied to that phone. One account opens the reset-password dialog, and several open a list to
 * choose from.
 */
public class ForgotPasswordDialog extends BaseNothingDialog implements View.OnClickListener {

    /**
     * 手机号输入框
     */
    private EditText phoneInput;

    /**
     * 验证码输入框
     */
    private EditText codeInput;

    /**
     * 获取验证码按钮
     */
    private TimeTextView getCodeButton;

    /**
     * 确定按钮
     */
    private TextView confirmButton;

    /**
     * 返回按钮
     */
    private ImageView backButton;


    /**
     * Latest account-list request; it is replaced on every confirm, with the earlier one cancelled
     * first.
     */
    private AccountListRequest loginRequest;

    /**
     * Latest SMS task; it is replaced on each code request and also cancelled in
     * onDetachedFromWindow.
     */
    private SmsCodeTask smsRequest;
    private ActionCallBack smsCallback;
    private ActionCallBack loginCallback;


    public ForgotPasswordDialog(Context context) {
        super(context);
        this.setCancelable(true);
    }


    private void initCallBack() {
        // 短信回调
        this.smsCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object data) {
                // Any state other than 1 stops the countdown that sendCode started; state 1 leaves
                // it running.
                if (state != 1) {
                    getCodeButton.stopRun();
                }
            }
        };


        // 登陆回调
        loginCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionType, Object data) {

                // 隐藏加载弹框
                DialogManager2.getInstance().dismissLoadingDialog();
                // The loading dialog opened in next() is closed for every result, but only
                // actionType 1 with a non-empty list moves on; any other result leaves this dialog
                // open with no message.
                if (actionType == 1) {
                    // Unchecked cast: data must be an ArrayList of strings, or null, which the
                    // next check handles.
                    ArrayList<String> list = (ArrayList<String>) data;
                    if (list != null && list.size() > 0) {
                        DialogManager2.getInstance().dismissForgotPasswordDialog();
                        // 只有一个账号
                        if (list.size() == 1) {
                            // The code text is read from the field when the result arrives, not
                            // when confirm was pressed, and is passed on with the single account.
                            DialogManager2.getInstance().showResetPasswordDialog(mContext, list.get(0), codeInput.getText().toString());
                        }
                        // 多个账号，显示账号列表弹框
                        else {
                            // Each account name becomes a UserName flagged "0", with duplicates
                            // kept; the first then gets "1", so ["a", "b"] yields a/"1" and b/"0".
                            ArrayList<UserName> accountList = new ArrayList<UserName>();
                            for (String str : list) {
                                accountList.add(new UserName(str, "0"));
                            }
                            // 默认选中第一个账号
                            accountList.get(0).setIsSelect("1");
                            DialogManager2.getInstance().showForgotPasswordStepTwoDialog(mContext, accountList, codeInput.getText().toString());
                        }
                    }
                }
            }
        };

    }

    private void initListener() {
        // Cancelling (allowed by setCancelable(true)) does the same as the back button: it closes
        // this dialog and logs in with the saved account.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager2.getInstance().dismissForgotPasswordDialog();
                UserSession.loginWithSavedAccount(mContext);
            }
        });
        // One handler serves all three buttons; onClick tells them apart by view id.
        this.backButton.setOnClickListener(this);
        this.getCodeButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    /**
     * These names must exist in the step-one layout from getContentView; initListener reads these
     * fields, so this runs before it.
     */
    private void initView() {
        this.backButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_iv_back");
        this.phoneInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_et_account");
        this.codeInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_et_code");
        this.getCodeButton = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_tv_get_code");
        this.confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_tv_confirm");

        ValidateUtils.setupEditText(phoneInput);
        ValidateUtils.setupEditText(codeInput);
    }



    /**
     * 下一步
     */
    private void next() {

        // 隐藏键盘
        try {
            // The keyboard is hidden through the Activity's decor view when mContext is an
            // Activity, otherwise through MixSDK's login activity if it is set; any exception is
            // swallowed so validation and the request still go ahead.
            if (mContext instanceof Activity) {
                DeviceUtils2.hideSoftInput(mContext, ((Activity) mContext).getWindow().getDecorView());
            }
            else {
                if (MixSDK.getLoginActivity() != null) {
                    DeviceUtils2.hideSoftInput(mContext, MixSDK.getLoginActivity().getWindow().getDecorView());
                }
            }
        } catch (Exception e) {
        }

        // 获取输入数据
        String account = this.phoneInput.getText().toString();
        // Validation stops at the first problem with a toast: empty phone, then invalid phone,
        // then whatever message checkVerifyCode returns; an empty or null message means the code
        // passed.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }

        if (!ValidateUtils.isPhoneNumber(account)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }

        String code = this.codeInput.getText().toString();
        String eMsg = ValidateUtils.checkVerifyCode(code);
        if (!TextUtils.isEmpty(eMsg)) {
            ToastUtils.show(eMsg);
            return;
        }


        // 提交请求
        DialogManager2.getInstance().showLoadingDialog(this.mContext, "加载中...");
        // The loading dialog shown just above is closed by loginCallback; an older request still
        // in flight is cancelled before the field is replaced.
        if(this.loginRequest != null) {
            this.loginRequest.cancelRequest();
        }
        this.loginRequest = new AccountListRequest(this.mContext);
        this.loginRequest.loadAccountList(account, code, loginCallback);
    }


    /**
     * 发送验证码
     */
    private void sendCode(String phoneStr) {

        // 隐藏键盘
        try {
            if (mContext instanceof Activity) {
                DeviceUtils2.hideSoftInput(mContext, ((Activity) mContext).getWindow().getDecorView());
            }
            else {
                if (MixSDK.getLoginActivity() != null) {
                    DeviceUtils2.hideSoftInput(mContext, MixSDK.getLoginActivity().getWindow().getDecorView());
                }
            }
        } catch (Exception e) {
        }

        // Same phone checks as next(), but the code field is not read here.
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }

        if(!ValidateUtils.isPhoneNumber(phoneStr)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        // The countdown starts before the task is created; smsCallback stops it again on any
        // result other than 1.
        getCodeButton.starRun();
        if(this.smsRequest != null) {
            this.smsRequest.cancelTask();
        }
        this.smsRequest = new SmsCodeTask(mContext);
        this.smsRequest.sendSmsCode(phoneStr, false, smsCallback);
    }


    @Override
    public void initData2() {
        // Order matters only for the views: initListener needs the fields from initView, while the
        // callbacks are read later, on click.
        this.initView();
        this.initListener();
        this.initCallBack();
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_forgot_passwd_step_one");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 返回
        if(id==this.backButton.getId()) {
            // Back does the same as cancelling: it closes this dialog, then logs in with the saved
            // account.
            DialogManager2.getInstance().dismissForgotPasswordDialog();
            UserSession.loginWithSavedAccount(mContext);
        }
        else if(id==this.getCodeButton.getId()) {
            this.sendCode(this.phoneInput.getText().toString());
        }
        else if(id==this.confirmButton.getId()) {
            this.next();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Only the SMS task is cancelled when the dialog leaves the window; a pending account-list
        // request is left to finish and call loginCallback.
        super.onDetachedFromWindow();

        if(this.smsRequest != null) {
            this.smsRequest.cancelTask();
        }
    }
}
