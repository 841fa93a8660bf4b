/*
 * Validates registration input and runs the register and SMS-code requests for the dialog it is
 * bound to. A null code means account registration, and a non-null code means phone registration,
 * which adds phone-format and verification-code checks. Each request task is kept so that a repeat
 * call cancels the previous one, and onDetach cancels both.
 */
package com.norlatro.layout.login;

import android.content.Context;
import android.text.TextUtils;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.account.LoginTask;
import com.norlatro.layout.account.SmsCodeTask;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialog.account.PhoneRegisterDialog;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.ValidateUtils;

import java.util.HashMap;

/**
 * 注册逻辑：账号注册（code 为 null）与手机号注册（带短信验证码）
 */
public class RegisterPresenter {

    private BaseNothingDialog dialog;
    private LoginTask registerTask;
    private SmsCodeTask smsCodeTask;

    public RegisterPresenter(BaseNothingDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Checks run in order: empty account, phone format (phone mode only), password, code,
     * agreement. The first failure shows a toast and returns without any request; for example,
     * phone mode with "123" fails the phone check before the password is looked at.
     */
    public void register(final String account, final String password, String code, boolean agreed) {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(code == null ? "(MixSDK)请输入账号" : "(MixSDK)请输入手机号");
            return;
        }
        if (code != null && !ValidateUtils.isPhoneNumber(account)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        String error = ValidateUtils.checkPassword(password);
        // The code is checked only when the password passed, so one error message shows at a time.
        if (TextUtils.isEmpty(error) && code != null) {
            error = ValidateUtils.checkVerifyCode(code);
        }
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.show(error);
            return;
        }
        if (!agreed) {
            ToastUtils.show("(MixSDK)请先阅读并同意用户协议和隐私政策");
            return;
        }
        final Context context = dialog.getBaseContext();
        DialogManager2.getInstance().showLoadingDialog(context, "正在注册...");
        // A register request still running from an earlier tap is cancelled before the new one
        // starts.
        if (registerTask != null) {
            registerTask.cancelTask();
        }
        registerTask = new LoginTask(context);
        registerTask.loginWithJuhe(account, password, code, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                DialogManager2.getInstance().dismissLoadingDialog();
                // The loading dialog closes on any result. Only actionCode 1 with a HashMap
                // payload counts as success; any other result leaves the register dialog open and
                // shows nothing more here.
                if (actionCode == 1 && data instanceof HashMap) {
                    //注册成功：关闭注册框，显示账号密码卡片，然后完成登录
                    dialog.dismiss();
                    DialogManager2.getInstance().showRegisterSuccessDialog(context, account, password);
                    new LoginController().completeRegister(context, account, password, (HashMap<String, UserInfo>) data);
                }
            }
        });
    }

    public void requestCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!ValidateUtils.isPhoneNumber(phone)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        // This cast requires the presenter to have been built with a PhoneRegisterDialog before
        // requestCode is called.
        final PhoneRegisterDialog phoneDialog = (PhoneRegisterDialog) dialog;
        // 先开始倒计时，发送失败时停止
        phoneDialog.startCountdown();
        if (smsCodeTask != null) {
            smsCodeTask.cancelTask();
        }
        smsCodeTask = new SmsCodeTask(dialog.getBaseContext());
        smsCodeTask.sendSmsCode(phone, false, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // Any result other than 1 stops the countdown so the user can ask for a new code.
                if (actionCode != 1) {
                    phoneDialog.stopCountdown();
                }
            }
        });
    }

    /**
     * Cancels whichever tasks were started; either one is null if it was never used.
     */
    public void onDetach() {
        if (registerTask != null) {
            registerTask.cancelTask();
        }
        if (smsCodeTask != null) {
            smsCodeTask.cancelTask();
        }
    }
}
