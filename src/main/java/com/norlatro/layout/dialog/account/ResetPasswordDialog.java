/*
 * Last step of password recovery: it takes a new password, validates it, and submits it with the
 * user name and the code through a PasswordResetTask. The ActionCallBack built in initData2 closes
 * the loading dialog on every result. On result code 1 it also closes this dialog and logs in
 * through LoginController with the user name and the new password. Only one task is held at a
 * time: a new submission cancels the previous one, and detaching from the window cancels and drops
 * it. Back and cancel dismiss the dialog and log in with the saved account.
 */
package com.norlatro.layout.dialog.account;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.account.PasswordResetTask;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.login.LoginController;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.util.ValidateUtils;

/**
 * 重置密码对话框
 */
public class ResetPasswordDialog extends BaseNothingDialog implements View.OnClickListener {

    /**
     * Holds only the latest submission; it is replaced on each submit and cleared on detach.
     */
    private PasswordResetTask resetTask;
    private String userName;
    private String code;
    /**
     * Set only on a successful result, from the password field.
     */
    private String newPassword;
    private ActionCallBack callback;
    private ImageView backButton;
    private EditText passwordEdit;
    private TextView confirmView;

    /**
     * userName is the account to reset and code the code from the previous step; both are sent
     * unchanged with the new password.
     */
    public ResetPasswordDialog(Context context, String userName, String code) {
        super(context);
        this.setCancelable(true);
        this.userName = userName;
        this.code = code;
    }

    private void submitPassword() {
        // The password is trimmed before checking, so leading or trailing spaces are never sent.
        DeviceUtils2.hideSoftInput(this.mContext, this.passwordEdit);
        String password = this.passwordEdit.getText().toString().trim();
        // checkPassword returns an error message, or an empty one when the password passes. A
        // message is shown as a toast and nothing is sent.
        String error = ValidateUtils.checkPassword(password);
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.show(error);
            return;
        }
        DialogManager2.getInstance().showLoadingDialog(this.mContext, "正在提交...");
        // An earlier task still held is cancelled before a new one replaces it, so only the latest
        // submission is kept.
        if (this.resetTask != null) {
            this.resetTask.cancelTask();
        }
        this.resetTask = new PasswordResetTask(this.mContext);
        // callback is set in initData2, before the confirm button can be clicked.
        this.resetTask.resetPassword(this.userName, password, this.code, this.callback);
    }

    private void initCallBack() {
        this.callback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // This runs for every result code, so the loading dialog is closed on each reply.
                // On codes other than 1 this dialog stays open for another try.
                DialogManager2.getInstance().dismissLoadingDialog();
                if (resultCode == 1) {
                    // The password is re-read from the field rather than kept from submitPassword.
                    // With the same trim it matches what was sent, unless the field changed in the
                    // meantime.
                    ResetPasswordDialog.this.newPassword = ResetPasswordDialog.this.passwordEdit.getText().toString().trim();
                    DialogManager2.getInstance().dismissResetPasswordDialog();
                    // On success it logs in directly with the new credentials instead of the saved
                    // account.
                    new LoginController().loginWithPassword(ResetPasswordDialog.this.mContext, ResetPasswordDialog.this.userName, ResetPasswordDialog.this.newPassword);
                }
            }
        };
    }

    private void initListener() {
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogManager2.getInstance().dismissResetPasswordDialog();
                UserSession.loginWithSavedAccount(ResetPasswordDialog.this.mContext);
            }
        });
        this.backButton.setOnClickListener(this);
        this.confirmView.setOnClickListener(this);
    }

    private void initView() {
        this.backButton = (ImageView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_forgot_three_iv_back");
        this.passwordEdit = (EditText) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_forgot_three_et_passwd");
        this.confirmView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_forgot_three_tv_confirm");
        ValidateUtils.setupEditText(this.passwordEdit);
    }

    @Override
    public void initData2() {
        this.initView();
        this.initListener();
        // Created last here, but still before any click can reach submitPassword, which passes
        // this callback on.
        this.initCallBack();
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(this.mContext).getLayoutView("mixsdk_dialog_forgot_passwd_step_three");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == this.backButton.getId()) {
            DeviceUtils2.hideSoftInput(this.mContext, this.passwordEdit);
            DialogManager2.getInstance().dismissResetPasswordDialog();
            UserSession.loginWithSavedAccount(this.mContext);
        } else if (id == this.confirmView.getId()) {
            this.submitPassword();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any outstanding request when the dialog goes away and clears the reference.
        if (this.resetTask != null) {
            this.resetTask.cancelTask();
            this.resetTask = null;
        }
    }
}
