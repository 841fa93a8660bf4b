/*
 * Shows a login screen that asks another installed app to authorize this app and then logs in with
 * the token it returns. Tapping the app entry calls launchAuthorization, which registers
 * AuthReceiver once and opens a custom-scheme link; when nothing can handle that link, an install
 * prompt is shown instead. The other app answers with a broadcast that AuthReceiver checks and
 * turns into a token login or a message. Back and cancel both fall back to logging in with the
 * saved account, and the receiver is unregistered when the dialog leaves the window.
 */
package com.norlatro.layout.dialog.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.dialog.CommonDialog;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.login.LoginController;

/***
 * 第三方应用授权登录界面
 *
 */
public class OtherLoginDialog extends BaseNothingDialog {

    public ImageView backButton;
    public ImageView appIconView;
    public TextView appNameText;
    public View authLayout;
    /**
     * Held so a new prompt can first dismiss one that is still showing, and so its own buttons can
     * close it.
     */
    private CommonDialog installDialog;
    /**
     * Non-null only while registered; launchAuthorization registers it once and unregisterReceiver
     * clears it, so a later launch registers it again.
     */
    private AuthReceiver authReceiver;

    public OtherLoginDialog(Context context) {
        super(context);
        setCancelable(true);
    }

    private void showInstallDialog(final Context context) {
        // At most one prompt is kept on screen: a visible earlier one is dismissed and replaced.
        if (installDialog != null && installDialog.isShowing()) {
            installDialog.dismiss();
            installDialog = null;
        }
        installDialog = new CommonDialog(mContext, "提示",
                "你还未安装云朵盒子，请先安装", "取消", "安装",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        installDialog.dismiss();
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installDialog.dismiss();
                // The confirm button opens the session's app URL with a view intent in a chooser;
                // with no handler a toast asks for a browser, and any exception while parsing or
                // starting is printed, not thrown.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(UserSession.getNowTimeInfo().getAppUrl()));
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    } else {
                        ToastUtils.show("(MixSDK)请下载浏览器");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        installDialog.show();
    }

    /**
     * 启动第三方应用以获取用户对登录该应用的授权
     */
    private void launchAuthorization() {
        // Registering only when no receiver is held avoids a second registration when the user
        // taps the entry again.
        if (authReceiver == null) {
            authReceiver = new AuthReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("ylhzmarket.otherapp.auth");
            // 广播来自其他应用：Android 13 起需声明 RECEIVER_EXPORTED
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(authReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(authReceiver, filter);
            }
        }
        // The link carries type 1, this app's package name and the channel code; the package name
        // comes back in the broadcast, where AuthReceiver compares it with its own.
        String url = String.format("ylhzmarket://otherapp/auth?type=%s&packagename=%s&gameplatid=%s",
                "1", mContext.getPackageName(), AppConstants.appChannelCode);
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        // The new-task flag lets the start work even when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app resolves the link, the target app is taken as missing and the
        // install prompt is shown.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        } else {
            showInstallDialog(mContext);
        }
    }

    @Override
    public void initData2() {
        backButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_other_iv_back");
        appIconView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_other_iv_fun");
        appNameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_other_tv_fun");
        authLayout = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_other_layout_fun");

        /*添加关闭监听*/
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel and the back button do the same two steps: log in with the saved account,
                // then close this dialog through DialogManager2.
                UserSession.loginWithSavedAccount(mContext);
                DialogManager2.getInstance().dismissOtherLoginDialog();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession.loginWithSavedAccount(mContext);
                DialogManager2.getInstance().dismissOtherLoginDialog();
            }
        });

        authLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchAuthorization();
            }
        });

        PackageManager manager = mContext.getPackageManager();
        // Label and icon are read from this fixed package; if it is not installed the lookup
        // throws, the error is printed, and the views keep their layout defaults.
        String packageName = "com.ylwl.market";
        String appName = null;
        Drawable appIcon = null;
        try {
            ApplicationInfo applicationInfo = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appName = manager.getApplicationLabel(applicationInfo).toString();
            appIcon = manager.getApplicationIcon(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(appName)) {
            appNameText.setText(appName);
        }
        if (appIcon != null) {
            appIconView.setImageDrawable(appIcon);
        }
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_login_other");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregisters with mContext, the same context used to register.
        unregisterReceiver(mContext);
    }

    private class AuthReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("result");
            String token = intent.getStringExtra("token");
            String username = intent.getStringExtra("username");

            // Broadcasts naming another package are ignored, so answers meant for other apps do
            // not trigger a login here.
            if (!TextUtils.equals(intent.getStringExtra("packagename"), context.getPackageName())) {
                return;
            }
            if (TextUtils.isEmpty(result)) {
                ToastUtils.show("授权失败");
                return;
            }
            // Result "1" closes this dialog and logs in with the returned token and user name; "2"
            // means the user declined, "3" means the authorizing app is busy, and anything else,
            // like an empty result, is shown as failure.
            switch (result) {
                case "1":
                    DialogManager2.getInstance().dismissOtherLoginDialog();
                    new LoginController().loginWithBoxToken(mContext, token, username);
                    break;
                case "2":
                    ToastUtils.show("您取消了授权");
                    break;
                case "3":
                    ToastUtils.show("云朵盒子已被占用，请稍后再试");
                    break;
                default:
                    ToastUtils.show("授权失败");
            }
        }
    }

    public void unregisterReceiver(Context context) {
        // Safe to call repeatedly: after the first call the field is null and later calls do
        // nothing.
        if (authReceiver != null) {
            context.unregisterReceiver(authReceiver);
            authReceiver = null;
        }
    }
}
