/*
 * Collects a real name, ID card number, phone number and SMS code, checks them locally, then
 * submits all four through a RealNameVerifyTask and reports the result to the caller's
 * ActionCallBack. initData2 binds the widgets by resource name and then attaches listeners: the
 * confirm button runs submit, and the code button runs sendCode, which starts the TimeTextView
 * countdown and requests a code through SmsCodeTask. Both tasks are kept in fields, so a new
 * request cancels the one before it, and both are cancelled when the dialog is detached. The
 * verification result code decides whether the PermissionGuide receiver is registered or released,
 * whether the code dialog is dismissed, and which code (1, 3 or 12) the caller receives.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.account.RealNameVerifyTask;
import com.norlatro.layout.account.SmsCodeTask;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.receiver.PermissionGuide;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.util.ValidateUtils;
import com.norlatro.layout.widget.TimeTextView;

public class RealNameBindPhoneDialog extends BaseNothingDialog {
    public EditText nameEdit;
    public EditText idCardEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TimeTextView codeButton;
    public TextView confirmButton;
    public ImageView closeButton;
    public TextView tipText;

    /**
     * Read only by isLogin: types 1 and 2 always count as logged out, and any other type defers to
     * MixSDK.isLogin().
     */
    public int type;
    /**
     * Receives 1 after a successful verification, 3 when the user closes the dialog or a result
     * ends the flow, and 12 for result 2 with data "4".
     */
    public ActionCallBack callback;

    /**
     * Passed unchanged to both the SMS code request and the verification request.
     */
    public String userName;

    /**
     * No views are looked up here, so the widget fields stay null until initData2 runs initView.
     */
    public RealNameBindPhoneDialog(Context context, int type, String usr, ActionCallBack callBack) {
        super(context);
        this.type = type;
        this.userName = usr;
        this.callback = callBack;
    }

    private void submit() {
        // Any exception while hiding the keyboard is swallowed, so a keyboard problem never blocks
        // validation.
        try {
            //首先屏蔽键盘
            if (idCardEdit.isFocused()) {
                DeviceUtils2.hideSoftInput(mContext, idCardEdit);
            } else if (nameEdit.isFocused()) {
                DeviceUtils2.hideSoftInput(mContext, nameEdit);
            }
        } catch (Exception e) {

        }
        // Inputs are checked in this order: name, ID card, phone, code. The first failure shows a
        // toast and returns before the loading dialog or any task is created.
        String idCard = idCardEdit.getText().toString();
        String name = nameEdit.getText().toString();
        if (!ValidateUtils.isValidInput(name)) {
            ToastUtils.show("(MixSDK)请输入真实姓名");
            return;
        }
        if (!ValidateUtils.isValidInput(idCard)) {
            ToastUtils.show("(MixSDK)请输入成人身份证号");
            return;
        }

        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        } else if (!ValidateUtils.isPhoneNumber(phone)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }

        String code = codeEdit.getText().toString();
        // checkVerifyCode returns an error message, and an empty result means the code passed, so
        // only a non-empty message stops the submit.
        String checkCode = ValidateUtils.checkVerifyCode(code);
        if (!TextUtils.isEmpty(checkCode)) {
            ToastUtils.show(checkCode);
            return;
        }

        //显示loading
        DialogManager2.getInstance().showLoadingDialog(mContext, "加载中...").setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                verifier.cancelTask();
                verifier = null;
            }
        });

        // Any earlier task is cancelled first, so only the newest verification can deliver a
        // result.
        if (verifier != null) {
            verifier.cancelTask();
            verifier = null;
        }

        //执行操作
        verifier = new RealNameVerifyTask(mContext);
        verifier.verifyRealName(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // The loading dialog is dismissed before any result code is handled, including
                // codes that fall to default and do nothing else.
                DialogManager2.getInstance().dismissLoadingDialog();
                switch (resultCode) {
                    default:
                        break;
                    // On success the receiver is registered only if isLogin is true, it is not
                    // already registered and certification is enabled. The code dialog is then
                    // dismissed and the caller gets 1.
                    case 1:
                        if (isLogin()) {
                            if (!PermissionGuide.hasRegisterReceiver()) {
                                if (UserSession.isCertificationEnabled()) {
                                    PermissionGuide.registerReceiver(MixSDK.getContext());
                                }
                            }
                        }
                        DialogManager2.getInstance().dismissCodeDialog();
                        callback.onActionResult(1, null);
                        break;
                    // When logged in, this releases the receiver and reports 3 instead of 1. The
                    // login dialog is dismissed in both branches.
                    case 5:
                        DialogManager2.getInstance().dismissLoginDialog();
                        if (isLogin()) {
                            releaseReceiver();
                            DialogManager2.getInstance().dismissCodeDialog();
                            callback.onActionResult(3, null);
                            return;
                        }
                        DialogManager2.getInstance().dismissCodeDialog();
                        callback.onActionResult(1, null);
                        break;
                    // With data "1" the receiver is released but the dialog stays open. "2"
                    // releases, dismisses and reports 3. "3" releases and dismisses without
                    // telling the caller. "4" reports 12 and leaves the dialog open. Null or any
                    // other data does nothing.
                    case 2:
                        if (data != null && "1".equals(data)) {
                            releaseReceiver();
                            break;
                        } else if (data != null && "2".equals(data)) {
                            releaseReceiver();
                            DialogManager2.getInstance().dismissCodeDialog();
                            callback.onActionResult(3, null);
                            return;
                        } else if (data != null && "3".equals(data)) {
                            releaseReceiver();
                            DialogManager2.getInstance().dismissCodeDialog();
                            return;
                        } else if (data != null && "4".equals(data)) {
                            callback.onActionResult(12, null);
                            return;
                        }
                        break;
                }
            }
        }, name, idCard, phone, code, userName);
    }

    /**
     * Unregisters only when isLogin is true and a receiver is registered, so for type 1 or 2 this
     * never does anything.
     */
    private void releaseReceiver() {
        if (isLogin()) {
            if (PermissionGuide.hasRegisterReceiver()) {
                PermissionGuide.unregisterReceiver(MixSDK.getContext());
            }
        }
    }

    private void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing dismisses the code dialog and always reports 3, whatever was typed.
                DialogManager2.getInstance().dismissCodeDialog();

                callback.onActionResult(3, null);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read when the button is clicked, so the code is sent to
                // whatever is in the field at that moment.
                sendCode(phoneEdit.getText().toString());
            }
        });
    }

    private void initView() {
        // Each widget is found by its resource name inside mContentView. These names must match
        // the layout returned by getContentView, or the casts and later listener calls fail.
        closeButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_realname_and_bindphone_iv_close");
        nameEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_realname_and_bindphone_et_name");
        idCardEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_realname_and_bindphone_et_idcard");
        phoneEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_realname_and_bindphone_et_account");
        codeEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_realname_and_bindphone_et_code");
        codeButton = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_realname_and_bindphone_tv_get_code");
        tipText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_realname_and_bindphone_tv_tip");
        confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_realname_and_bindphone_tv_confirm");
        ValidateUtils.setupEditText(phoneEdit);
        ValidateUtils.setupEditText(codeEdit);
        ValidateUtils.setupEditText(nameEdit);
        ValidateUtils.setupEditText(idCardEdit);
    }

    /**
     * Decides whether the PermissionGuide receiver is touched in submit and releaseReceiver.
     */
    private boolean isLogin() {
        switch (type) {
            default:
                return MixSDK.isLogin();
            case 1:
            case 2:
                return false;

        }
    }

    /**
     * The phone checks match the ones in submit. The countdown starts only after validation passes
     * and before the request is sent.
     */
    private void sendCode(String account) {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        } else if (!ValidateUtils.isPhoneNumber(account)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        //开始倒计时
        codeButton.starRun();

        // The previous sender is cancelled but its replacement is created right after, so only the
        // newest request is tracked.
        if (codeSender != null) {
            codeSender.cancelTask();
        }

        codeSender = new SmsCodeTask(mContext);

        codeCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Result 1 leaves the countdown running. Any other code stops it, so the user can
                // ask for a new code at once.
                switch (resultCode) {
                    case 1:
                        break;
                    default:
                        codeButton.stopRun();
                        break;
                }

            }
        };

        codeSender.requestSmsCode(account, userName, false, codeCallBack);
    }

    /**
     * These tasks live across clicks so they can be cancelled on resend, resubmit or detach.
     */
    private SmsCodeTask codeSender;
    RealNameVerifyTask verifier;
    private ActionCallBack codeCallBack;

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_real_name_and_bind_phone");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != codeSender) {
            codeSender.cancelTask();
        }
        if (verifier != null) {
            verifier.cancelTask();
        }
    }

    @Override
    public void initData2() {
        initView();
        initListener();
    }
}
