/*
 * The phone-number registration form looks up its widgets by resource name and routes every click
 * through onClick. The get-code view sends the typed phone number to
 * RegisterPresenter.requestCode. Confirm sends the number, the password, the code and the
 * agreement state to register. The countdown on the get-code view can be started and stopped
 * through startCountdown and stopCountdown. Back and cancel dismiss the dialog and log in with the
 * saved account, the switch link swaps to the plain account form, and the presenter is told to
 * detach when the dialog leaves the window.
 */
package com.norlatro.layout.dialog.account;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.data.InterfacePrefs;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.login.RegisterPresenter;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.util.ValidateUtils;
import com.norlatro.layout.widget.TimeTextView;

/**
 * 手机注册对话框
 */
public class PhoneRegisterDialog extends BaseNothingDialog implements View.OnClickListener {

    /**
     * Created in the constructor with this dialog, and released through onDetach in
     * onDetachedFromWindow.
     */
    private RegisterPresenter presenter;
    /**
     * Holds the phone number; the same text is used for both the code request and registration.
     */
    public EditText accountEdit;
    public EditText codeEdit;
    public EditText passwordEdit;
    public TimeTextView getCodeView;
    public CheckBox agreementCheckBox;
    public ImageView backButton;
    public TextView confirmView;
    public TextView switchToNormalView;
    public TextView agreementView;
    public TextView privacyView;

    public PhoneRegisterDialog(Context context) {
        super(context);
        this.setCancelable(true);
        this.presenter = new RegisterPresenter(this);
    }

    private void initListener() {
        // Cancelling takes the same route as the back button.
        this.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogManager2.getInstance().dismissPhoneRegisterDialog();
                UserSession.loginWithSavedAccount(PhoneRegisterDialog.this.mContext);
            }
        });
        // All six clickable views share this listener and are told apart by id in onClick.
        this.confirmView.setOnClickListener(this);
        this.switchToNormalView.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.agreementView.setOnClickListener(this);
        this.privacyView.setOnClickListener(this);
        this.getCodeView.setOnClickListener(this);
    }

    private void initView() {
        this.backButton = (ImageView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_tel_iv_back");
        this.accountEdit = (EditText) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_tel_et_account");
        this.passwordEdit = (EditText) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_tel_et_passwd");
        // A TimeTextView, so the one view both requests codes and shows the countdown.
        this.getCodeView = (TimeTextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_tel_tv_get_code");
        this.codeEdit = (EditText) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_tel_et_code");
        this.confirmView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_tel_tv_confirm");
        this.switchToNormalView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_tel_tv_nomal");
        this.agreementCheckBox = (CheckBox) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_tel_cbx_agreement");
        this.agreementView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_tel_tv_agreement_text");
        this.privacyView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_tel_tv_privacy_text");
        // The three text fields all get the same ValidateUtils setup.
        ValidateUtils.setupEditText(this.accountEdit);
        ValidateUtils.setupEditText(this.passwordEdit);
        ValidateUtils.setupEditText(this.codeEdit);
    }

    @Override
    public void initData2() {
        // initView must run first, since initListener dereferences the views it sets.
        this.initView();
        this.initListener();
    }

    /**
     * Public entry points that forward to the TimeTextView's starRun and stopRun.
     */
    public void startCountdown() {
        this.getCodeView.starRun();
    }

    public void stopCountdown() {
        this.getCodeView.stopRun();
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(this.mContext).getLayoutView("mixsdk_dialog_register_tel");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == this.backButton.getId()) {
            DeviceUtils2.hideSoftInput(this.mContext, this.passwordEdit);
            DialogManager2.getInstance().dismissPhoneRegisterDialog();
            UserSession.loginWithSavedAccount(this.mContext);
        } else if (id == this.confirmView.getId()) {
            DeviceUtils2.hideSoftInput(this.mContext, this.passwordEdit);
            // The code field's text is the third argument, where the account form passes null.
            this.presenter.register(this.accountEdit.getText().toString(), this.passwordEdit.getText().toString(), this.codeEdit.getText().toString(), this.agreementCheckBox.isChecked());
        } else if (id == this.switchToNormalView.getId()) {
            DeviceUtils2.hideSoftInput(this.mContext, this.passwordEdit);
            // This dialog is dismissed before the account form is shown, so only one registration
            // dialog is open.
            DialogManager2.getInstance().dismissPhoneRegisterDialog();
            DialogManager2.getInstance().showAccountRegisterDialog(this.mContext);
        } else if (id == this.getCodeView.getId()) {
            DeviceUtils2.hideSoftInput(this.mContext, this.passwordEdit);
            // Only the number is sent; this dialog neither checks it nor starts the countdown
            // here.
            this.presenter.requestCode(this.accountEdit.getText().toString());
        } else if (id == this.agreementView.getId()) {
            DeviceUtils2.hideSoftInput(this.mContext, this.passwordEdit);
            // The agreement and privacy pages open without dismissing this dialog; their addresses
            // come from InterfacePrefs.
            DialogManager2.getInstance().showUserAgreementDialog(this.mContext, InterfacePrefs.getInstance().getString("USER_AGREEMENT"));
        } else if (id == this.privacyView.getId()) {
            DeviceUtils2.hideSoftInput(this.mContext, this.passwordEdit);
            DialogManager2.getInstance().showUserPrivacyDialog(this.mContext, InterfacePrefs.getInstance().getString("PRIVACY_AGREEMENT"));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The presenter is notified after the base class has handled the detach.
        super.onDetachedFromWindow();
        this.presenter.onDetach();
    }
}
