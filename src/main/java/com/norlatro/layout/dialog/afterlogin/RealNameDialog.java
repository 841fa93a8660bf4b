/*
 * Collects a real name and ID card number, checks that both are valid input, and submits them
 * through RealNameVerifySimpleTask.verifyRealNameBasic, reporting the outcome to the caller's
 * ActionCallBack. The cancelable flag from the constructor controls both whether the dialog can be
 * cancelled and whether the close button is shown. Close and cancel both dismiss the login dialog
 * and report 3. Each verification result code decides whether the PermissionGuide receiver is
 * registered or released, whether the login dialog is dismissed, and whether the caller gets 1 or
 * 3. isLogin treats types 1, 2, 5 and 6 as logged out, so receiver handling only happens for other
 * types.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.account.RealNameVerifySimpleTask;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.receiver.PermissionGuide;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.util.ValidateUtils;

public class RealNameDialog extends BaseNothingDialog {
    public EditText nameEdit;
    public EditText idCardEdit;

    public TextView confirmButton;
    public ImageView closeButton;
    public TextView tipText;

    public int type;
    /**
     * Applied to the dialog in the constructor and used by initView to show or hide the close
     * button.
     */
    public boolean cancelable;
    public ActionCallBack callback;

    public String userName;

    /**
     * setCancelable is applied before any view exists, and the matching close button visibility is
     * set later in initView.
     */
    public RealNameDialog(Context context, boolean cancelable, int type, String usr, ActionCallBack callBack) {
        super(context);
        this.cancelable = cancelable;
        this.type = type;
        this.userName = usr;
        this.callback = callBack;
        setCancelable(cancelable);
    }

    private void submit() {
        try {
            //首先屏蔽键盘
            if(idCardEdit.isFocused()) {
                DeviceUtils2.hideSoftInput(mContext, idCardEdit);
            }else if(nameEdit.isFocused()) {
                DeviceUtils2.hideSoftInput(mContext, nameEdit);
            }
        }catch (Exception e) {

        }
        // The name is checked before the ID card. A failure shows a toast and returns before any
        // loading dialog or task is created.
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

        // Cancelling the loading dialog cancels the running verification and clears the field, so
        // the next submit builds a new task.
        DialogManager2.getInstance().showLoadingDialog(mContext, "加载中...").setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                verifier.cancelTask();
                verifier = null;
            }
        });

        // Any earlier verification is cancelled first, so only the newest task can answer.
        if (verifier != null) {
            verifier.cancelTask();
            verifier = null;
        }

        //执行操作
        verifier = new RealNameVerifySimpleTask(mContext);
        verifier.verifyRealNameBasic(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // The loading dialog is dismissed before the result code is handled, for every
                // code.
                DialogManager2.getInstance().dismissLoadingDialog();
                switch (resultCode) {
                    // On success the receiver is registered only if isLogin is true, it is not
                    // already registered and certification is enabled. The login dialog is then
                    // dismissed and the caller gets 1.
                    case 1:
                        if (isLogin()) {
                            if (!PermissionGuide.hasRegisterReceiver()) {
                                if (UserSession.isCertificationEnabled()) {
                                    PermissionGuide.registerReceiver(MixSDK.getContext());
                                }
                            }
                        }
                        DialogManager2.getInstance().dismissLoginDialog();
                        callback.onActionResult(1, null);
                        break;
                    // With data "1" the receiver is released and the dialog stays open. "2"
                    // releases, dismisses and reports 3. A RealNameVerifiedInfo object releases
                    // without notifying the caller. Null or any other data does nothing.
                    case 2:
                        if (data != null && "1".equals(data)) {
                            releaseReceiver();
                        } else if (data != null && "2".equals(data)) {
                            releaseReceiver();
                            DialogManager2.getInstance().dismissLoginDialog();
                            callback.onActionResult(3, null);
                            return;
                        } else if (data != null && (data instanceof RealNameVerifiedInfo)) {
                            releaseReceiver();
                            return;
                        }
                        break;
                    // When logged in, this releases the receiver and reports 3. Otherwise it
                    // reports 1. The login dialog is dismissed either way.
                    case 5:
                        DialogManager2.getInstance().dismissLoginDialog();
                        if (isLogin()) {
                            releaseReceiver();
                            DialogManager2.getInstance().dismissLoginDialog();
                            callback.onActionResult(3, null);
                            break;
                        }
                        DialogManager2.getInstance().dismissLoginDialog();
                        callback.onActionResult(1, null);
                        break;
                    default:
                        break;
                }
            }
        }, name, idCard, userName);
    }

    /**
     * Only unregisters when isLogin is true and a receiver is registered, so it does nothing for
     * types 1, 2, 5 and 6.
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
                // Closing reports 3 without checking the fields.
                DialogManager2.getInstance().dismissLoginDialog();
                callback.onActionResult(3, null);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // A cancel through back or touch outside, possible only when cancelable is true, is
        // handled like the close button: the login dialog is dismissed and the caller gets 3.
        RealNameDialog.this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager2.getInstance().dismissLoginDialog();
                callback.onActionResult(3, null);
            }
        });
    }

    private void initView() {
        // The widgets are found by resource name in mContentView, and these names must match the
        // mixsdk_dialog_real_name layout.
        closeButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_real_name_iv_close");
        nameEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_real_name_et_name");
        idCardEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_real_name_et_idcard");
        confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_real_name_tv_confirm");
        tipText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_real_name_tv_tip");
        ValidateUtils.setupEditText(nameEdit);
        ValidateUtils.setupEditText(idCardEdit);
        switch (type) {
            case 5:
                tipText.setText("根据相关规定，网络游戏用户需要进行实名认证，为保障你能顺畅享受游戏，请先进行实名认证！");
                break;
            default:
                tipText.setText("根据相关规定，网络游戏用户需要进行实名认证，为保障你能顺畅享受游戏，请先进行实名认证！");
                break;
        }
        // When cancelable is false the close button is gone and cancelling is disabled, so only a
        // verification result can dismiss the dialog.
        closeButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
    }

    /**
     * For any type other than 1, 2, 5 or 6 this reflects MixSDK.isLogin(). Here it gates the
     * receiver work in submit and releaseReceiver.
     */
    private boolean isLogin() {
        switch (type) {
            default:
                return MixSDK.isLogin();
            case 1:
            case 2:
            case 5:
            case 6:
                return false;

        }
    }

    /**
     * Replaced on each submit and cleared when the loading dialog is cancelled.
     */
    RealNameVerifySimpleTask verifier;

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_real_name");
    }

    @Override
    public void initData2() {
        // initView has to come first, because initListener attaches listeners to the widgets it
        // finds.
        initView();
        initListener();
    }
}
