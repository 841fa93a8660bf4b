/*
 * Shows the plain account registration form. initData2 first looks up the widgets by resource name
 * and prefills a suggested account name, then wires the listeners, so the view lookup must come
 * before the listener setup. A confirm tap hands the account, the password and the agreement
 * checkbox state to RegisterPresenter, which is built with this dialog. The back button and
 * cancelling both dismiss the dialog through DialogManager2 and call
 * UserSession.loginWithSavedAccount. The phone link replaces this dialog with the phone
 * registration dialog.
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
import com.norlatro.layout.util.CommonUtils;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.util.ValidateUtils;

import java.util.Date;

/**
 * 系统注册对话框
 */

public class AccountRegisterDialog extends BaseNothingDialog implements View.OnClickListener {

    /**
     * Built in the constructor with this dialog, so it exists before any click can reach onClick.
     */
    private RegisterPresenter presenter;
    public ImageView backButton;
    public EditText accountEdit;
    public EditText passwordEdit;
    public CheckBox agreementCheckBox;
    public TextView confirmView;
    public TextView telView;
    public TextView agreementView;
    public TextView privacyView;

    public AccountRegisterDialog(Context context) {
        super(context);
        this.setCancelable(true);
        this.presenter = new RegisterPresenter(this);
    }

    private void initListener() {
        // Cancelling follows the same exit path as the back button: dismiss through
        // DialogManager2, then log in with the saved account.
        this.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogManager2.getInstance().dismissAccountRegisterDialog();
                UserSession.loginWithSavedAccount(AccountRegisterDialog.this.mContext);
            }
        });
        // All five clickable views share this one listener, and onClick tells them apart by view
        // id.
        this.confirmView.setOnClickListener(this);
        this.telView.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.agreementView.setOnClickListener(this);
        this.privacyView.setOnClickListener(this);
    }

    private void initView() {
        // These fields must be set here before initListener runs, because it calls
        // setOnClickListener on five of them.
        this.backButton = (ImageView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_nomal_iv_back");
        this.accountEdit = (EditText) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_nomal_et_account");
        this.passwordEdit = (EditText) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_nomal_et_passwd");
        this.confirmView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_nomal_tv_confirm");
        this.telView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_nomal_tv_tel");
        this.agreementCheckBox = (CheckBox) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_nomal_cbx_agreement");
        this.agreementView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_nomal_tv_agreement");
        this.privacyView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_register_nomal_tv_privacy");
        // Only the time part of this stamp is used. For the 14-character yyyyMMddHHmmss string,
        // substring(8) keeps the last six digits, so 14:05:09 yields 140509.
        String dateStr = CommonUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        // Starting from a String literal makes every + a string concatenation, so the three random
        // characters are appended in order and not added as numbers. The suggestion is those three
        // characters followed by the six time digits.
        String suggestedAccount = "" + CommonUtils.randomChar() + CommonUtils.randomChar() + CommonUtils.randomChar() + dateStr.substring(8, dateStr.length());
        this.accountEdit.setText(suggestedAccount);
        ValidateUtils.setupEditText(this.accountEdit);
        ValidateUtils.setupEditText(this.passwordEdit);
    }

    @Override
    public void initData2() {
        // initView must run first, since initListener attaches listeners to the views it looks up.
        this.initView();
        this.initListener();
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(this.mContext).getLayoutView("mixsdk_dialog_register_nomal");
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view's id with one known widget; an id that matches
        // none of them does nothing.
        int id = view.getId();
        if (id == this.backButton.getId()) {
            // Every branch hides the soft keyboard first, passing passwordEdit as the anchor view.
            DeviceUtils2.hideSoftInput(this.mContext, this.passwordEdit);
            DialogManager2.getInstance().dismissAccountRegisterDialog();
            UserSession.loginWithSavedAccount(this.mContext);
        } else if (id == this.confirmView.getId()) {
            DeviceUtils2.hideSoftInput(this.mContext, this.passwordEdit);
            // The third argument is null because this form has no verification code field; the
            // phone dialog passes its code there. The checkbox state is passed as it is, so
            // enforcing the agreement is left to the presenter.
            this.presenter.register(this.accountEdit.getText().toString(), this.passwordEdit.getText().toString(), null, this.agreementCheckBox.isChecked());
        } else if (id == this.telView.getId()) {
            DeviceUtils2.hideSoftInput(this.mContext, this.passwordEdit);
            // This dialog is dismissed before the phone form opens, so the two registration
            // dialogs are not shown together.
            DialogManager2.getInstance().dismissAccountRegisterDialog();
            DialogManager2.getInstance().showPhoneRegisterDialog(this.mContext);
        } else if (id == this.agreementView.getId()) {
            DeviceUtils2.hideSoftInput(this.mContext, this.passwordEdit);
            // The page address is read from InterfacePrefs under USER_AGREEMENT, and this dialog
            // is not dismissed.
            DialogManager2.getInstance().showUserAgreementDialog(this.mContext, InterfacePrefs.getInstance().getString("USER_AGREEMENT"));
        } else if (id == this.privacyView.getId()) {
            DeviceUtils2.hideSoftInput(this.mContext, this.passwordEdit);
            DialogManager2.getInstance().showUserPrivacyDialog(this.mContext, InterfacePrefs.getInstance().getString("PRIVACY_AGREEMENT"));
        }
    }
}
