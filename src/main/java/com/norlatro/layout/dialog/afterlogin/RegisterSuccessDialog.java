/*
 * Shows the account and password after registration and lets the user save the dialog's content as
 * an image or close it. The constructor makes the dialog non-cancelable, so it goes away only
 * through the close button or a successful save. On Android M and later, when the app also targets
 * API 23 or higher, saving first asks for the storage write permission through
 * PermissionRequester. That request needs an Activity, taken from mContext or from MixSDK's login
 * activity. saveScreenshot captures mContentView through GlobalScreenshotFloatView and dismisses
 * the dialog through DialogManager2 once a save URI exists.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.floatview.GlobalScreenshotFloatView;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.PermissionRequester;

/*激活成功的弹窗（信息展示）*/
public class RegisterSuccessDialog extends BaseNothingDialog implements View.OnClickListener {
    private TextView saveButton;
    private TextView closeButton;
    private String account;
    private String password;

    /**
     * Cancelling is turned off here, so back and touch outside cannot dismiss the dialog.
     */
    public RegisterSuccessDialog(Context context, String account, String password) {
        super(context);
        setCancelable(false);
        this.account = account;
        this.password = password;
    }

    private void initListener() {
        saveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void initView() {
        saveButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_success_tv_save");
        closeButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_success_tv_close");
        TextView accountTV = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_success_tv_account");
        TextView passwordTV = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_success_tv_passwd");

        // The account and password are shown as plain text, so saving the screenshot stores both
        // credentials in the image.
        accountTV.setText(String.format("账号：%s", account));
        passwordTV.setText(String.format("密码：%s", password));
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_register_success");
    }

    @Override
    public void initData2() {
        initView();
        initListener();
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id against the two buttons. Any other id is ignored.
        int id = v.getId();
        if (id == saveButton.getId()) {
            // The permission request runs only when both the device and the app's target SDK are
            // 23 or higher. Otherwise the save starts straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext().getApplicationInfo().targetSdkVersion >= 23) {
                Activity activity = null;
                // mContext is preferred when it is an Activity, and the login activity is the
                // fallback.
                if (mContext instanceof Activity) {
                    activity = (Activity) mContext;
                }
                if (activity == null) {
                    if (MixSDK.getLoginActivity() != null) {
                        activity = MixSDK.getLoginActivity();
                    }
                }
                // With no Activity available the click just returns, with no toast and no save.
                if (activity == null) {
                    return;
                }
                PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object data) {
                        // Only result 1 starts the save. Any other result leaves the dialog open
                        // with no message.
                        if (1 == resultCode) {
                            saveScreenshot();
                        }
                    }
                });
            } else {
                saveScreenshot();
            }
        } else if (id == closeButton.getId()) {
            DialogManager2.getInstance().dismissRegisterSuccessDialog();
        }
    }

    /**
     * The dialog is dismissed only when the save succeeds; otherwise it stays open. Closing waits 1000 ms
     * after the toast.
     */
    public void saveScreenshot() {
        final GlobalScreenshotFloatView view = new GlobalScreenshotFloatView(mContext);
        view.takeScreenshot(mContentView, new GlobalScreenshotFloatView.OverListener() {
            @Override
            public void onOver(boolean successed) {
                // Success is judged by whether getSaveUri is non-null, not by the successed flag
                // passed to onOver.
                if (view.getSaveUri() == null) {
                    ToastUtils.show("(MixSDK)保存失败");
                    return;
                }
                ToastUtils.show("(MixSDK)已保存至相册");
                // The delayed dismiss is posted on mContentView, so it runs on that view's UI
                // thread after the toast appears.
                mContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager2.getInstance().dismissRegisterSuccessDialog();
                    }
                }, 1000);
            }
        }, false, false);
    }
}
