/*
 * Collects a phone number and an SMS code and submits them for the account held in userInfo. The
 * get-code button checks the phone, starts the countdown, and sends a request through SmsCodeTask;
 * codeCallback stops the countdown if the request fails. The confirm button checks its input,
 * shows a cancelable loading dialog and runs BindPhoneAction; bindCallback closes this dialog and
 * reports 1 on success. Each new request cancels the previous one of the same kind, and detaching
 * cancels both.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.account.BindPhoneAction;
import com.norlatro.layout.account.SmsCodeTask;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.ValidateUtils;
import com.norlatro.layout.widget.TimeTextView;

/**
 * 绑定手机号
 */
public class BindPhoneDialog extends BaseNothingDialog implements View.OnClickListener {
    /**
     * Passed along with each code request. This class does not read it otherwise.
     */
    private boolean isRebind;
    private UserInfo userInfo;
    private TextView cancelButton;
    private TextView confirmButton;
    private EditText phoneInput;
    private EditText codeInput;
    private TimeTextView getCodeButton;

    /**
     * Null when the three-argument constructor is used, so every call on it is null-checked.
     */
    private ActionCallBack resultCallback;
    private ActionCallBack codeCallback;
    private ActionCallBack bindCallback;

    /**
     * Both request fields keep the latest request so it can be cancelled by a newer request or on
     * detach.
     */
    private BindPhoneAction bindRequest;
    private SmsCodeTask phoneCodeRequest;

    public BindPhoneDialog(Context context, UserInfo info, boolean rebind) {
        super(context);
        this.userInfo = info;
        this.isRebind = rebind;
    }

    public BindPhoneDialog(Context context, UserInfo info, boolean rebind, ActionCallBack callBack) {
        super(context);
        this.userInfo = info;
        this.isRebind = rebind;
        this.resultCallback = callBack;
    }

    @Override
    public void initData2() {
        initView();
        initListener();
        initCallBack();
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_bind_phone");
    }

    private void initView() {
        cancelButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_tv_cancel");
        // The cancel button starts hidden. onClick still handles it by dismissing the dialog and
        // reporting 2.
        cancelButton.setVisibility(View.GONE);
        TextView accountView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_tv_account");
        phoneInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_et_account");
        codeInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_et_code");
        getCodeButton = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_tv_get_code");
        confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_tv_confirm");

        ValidateUtils.setupEditText(phoneInput);
        ValidateUtils.setupEditText(codeInput);

        // Shows the account name as plain text; only the phone and code are editable.
        accountView.setText(userInfo.getAccount());
    }

    private void initListener() {
        cancelButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initCallBack() {
        codeCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Only a failure stops the countdown. On success it keeps running until its own
                // timer ends.
                if (code != 1) {
                    getCodeButton.stopRun();
                }
            }
        };

        bindCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // The loading dialog closes on every result. A failure leaves this dialog open for
                // another try and adds no message here.
                DialogManager2.getInstance().dismissLoadingDialog();
                if (code == 1) {
                    DialogManager2.getInstance().dismissUserInfoDialog();
                    if (resultCallback != null) {
                        resultCallback.onActionResult(1, null);
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View btn) {
        // Clicks are told apart by comparing the view id with each button's id.
        int id = btn.getId();
        if (id == cancelButton.getId()) {
            DialogManager2.getInstance().dismissUserInfoDialog();
            if (resultCallback != null) {
                resultCallback.onActionResult(2, null);
            }
        } else if (id == getCodeButton.getId()) {
            requestCode(phoneInput.getText().toString());
        } else if (id == confirmButton.getId()) {
            next();
        }
    }

    private void next() {
        // Checks run in order: phone present, phone format, then the code via checkVerifyCode, which
        // returns a message for bad input and empty text when the code is acceptable.
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }

        if (!ValidateUtils.isPhoneNumber(phone)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }

        String sms = codeInput.getText().toString();
        String swapSmsMsg = ValidateUtils.checkVerifyCode(sms);
        if (!TextUtils.isEmpty(swapSmsMsg)) {
            ToastUtils.show(swapSmsMsg);
            return;
        }

        Dialog dialog = DialogManager2.getInstance().showLoadingDialog(mContext, "加载中...");
        // Made cancelable so back can abort the submit. The cancel listener cancels bindRequest.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (bindRequest != null) {
                    bindRequest.cancelRequest();
                }
            }
        });
        // Any earlier submit still pending is cancelled before the field is replaced, so at most
        // one is running from this dialog.
        if (bindRequest != null) {
            bindRequest.cancelRequest();
        }
        bindRequest = new BindPhoneAction(mContext);
        bindRequest.unbindPhone(phone, sms, userInfo.getUserName(), bindCallback);
    }

    /**
     * Uses the same phone checks as next. For example, an empty field shows the first toast and no
     * countdown starts.
     */
    private void requestCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }

        if (!ValidateUtils.isPhoneNumber(phone)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }

        // The countdown starts before the request is sent, which blocks repeat taps while it runs.
        getCodeButton.starRun();
        if (phoneCodeRequest != null) {
            phoneCodeRequest.cancelTask();
        }
        phoneCodeRequest = new SmsCodeTask(mContext);
        phoneCodeRequest.requestSmsCode(phone, userInfo.getUserName(), isRebind, codeCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both pending requests are cancelled when the dialog leaves the window.
        if (phoneCodeRequest != null) {
            phoneCodeRequest.cancelTask();
        }
        if (bindRequest != null) {
            bindRequest.cancelRequest();
        }
    }
}
