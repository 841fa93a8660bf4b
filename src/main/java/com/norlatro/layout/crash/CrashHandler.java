/*
 * Catches crashes and shows the report in a CrashDialog instead of letting the app die. init
 * stores the context and installs two hooks: a main-thread loop that re-enters Looper.loop after
 * each throwable, and a default uncaught-exception handler for everything that loop does not
 * catch. Both call collectDeviceInfo and then handleError, which formats the device info and cause
 * chain and hands it to showCrashDialog on the main thread. The single dialog field is shared
 * state. It is shown over a live activity, or otherwise as an overlay once permission allows, with
 * the clipboard as fallback.
 */
package com.norlatro.layout.crash;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.pudding.log.Logger;
import com.pudding.permission_new.UsesPermission;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.util.DeviceUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler {

    private Context mContext;
    private static CrashHandler instance;
    private Map<String, String> deviceInfo = new HashMap<>();
    private CrashDialog dialog;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    // 注册监听handler
    private void registerHandler() {
        // 有自定义的异常处理类了，就不需要注册
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            // 通过handler捕捉主线程异常
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The posted runnable runs inside the main looper and starts a nested
                    // Looper.loop. When a message throws, the throwable lands in the catch, is
                    // reported, and the loop starts again, so the main thread keeps processing
                    // messages instead of dying.
                    while (true) {
                        try {
                            Looper.loop();
                        } catch (Throwable e) {
                            collectDeviceInfo();
                            handleError(e);
                        }
                    }
                }
            });
            // Crashes from other threads reach this handler. Because of the instanceof guard
            // above, a second registration adds neither another handler nor another main-loop
            // wrapper.
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        }
    }

    /**
     * Expects dialog to be set. The window type lets it appear without an activity token:
     * TYPE_APPLICATION_OVERLAY from API 26, TYPE_SYSTEM_ALERT before that. Both need the overlay
     * permission.
     */
    private void showDialog() {
        if (dialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.show();
        }
    }

    /**
     * Clears the field only when the dialog was showing. Any exception from dismiss is ignored.
     */
    private void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
        }
    }

    private void handleError(Throwable e) {
        final StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        do {
            e.printStackTrace(printWriter);
            e = e.getCause();
        } while (e != null);
        printWriter.close();
        final String stackTrace = writer.toString();
        sb.append("\n").append(stackTrace);
        Logger.e("NeverCrash:showErrorMsg" + sb);
        // The dialog gets device info plus trace. From other threads the text is posted, because
        // the dialog must be built on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showCrashDialog(sb.toString());
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showCrashDialog(sb.toString());
                }
            });
        }
    }

    private void showCrashDialog(final String msg) {
        // Only one crash dialog is kept. A previous one is dismissed before the new dialog
        // replaces the field.
        if (dialog != null) {
            dismissDialog();
        }
        final Activity topActivity = ActivityStack.getInstance().getLastActivity();
        Context act = null;
        // Prefers the activity from ActivityStack's getLastActivity as host while it is neither
        // finishing nor destroyed. Otherwise it falls back to the init context, which need not be
        // an activity.
        if (topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
            act = topActivity;
        } else {
            act = mContext;
        }
        // The left button copies the report and closes the dialog, and the right button and close
        // icon only close it. Passing a close listener also makes the close icon visible.
        dialog = new CrashDialog(act, "显示异常信息", msg, "复制", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(msg.trim())) {
                    ToastUtils.show("(MixSDK)没有内容可复制");
                } else {
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("crash msg", msg);
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                    }
                    ToastUtils.show("(MixSDK)异常信息复制成功");
                    dismissDialog();
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        dialog.setCancelable(true);
        // Shows directly when the dialog's host is an activity that is not finishing. Otherwise it
        // goes through the overlay-permission path.
        if (act instanceof Activity && !((Activity) act).isFinishing()) {
            dialog.show();
        }else {
            checkPermissionAndShow(mContext,msg);
        }
        // Registered after showing. Dismissal by back press, allowed by setCancelable(true) above,
        // also goes through dismissDialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissDialog();
            }
        });
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo() {
        // These values are rebuilt on every crash. The error time uses dateFormat, giving text
        // shaped like year-month-day_hour-minute-second.
        deviceInfo.put("手机厂商", String.valueOf(DeviceUtils.getManufacturer()));
        deviceInfo.put("手机型号", String.valueOf(DeviceUtils.getModel()));
        deviceInfo.put("系统版本号", "android " + DeviceUtils.getSystemVersion());
        deviceInfo.put("应用名", DeviceUtils.getAppName(mContext));
        deviceInfo.put("包名", DeviceUtils.getPackageName(mContext));
        deviceInfo.put("版本名", DeviceUtils.getVersionName(mContext));
        deviceInfo.put("版本号", String.valueOf(DeviceUtils.getVersionCode(mContext)));
        deviceInfo.put("子渠道sdk版本名", "2.8");
        deviceInfo.put("出错时间", dateFormat.format(new Date()));
    }


    /**
     * Kept as its own class so that the instanceof check in registerHandler can recognize it. It
     * reports the crash and then returns without passing the throwable on to any earlier handler.
     */
    class ExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(final Thread thread, final Throwable throwable) {
            collectDeviceInfo();
            handleError(throwable);
        }
    }

    /**
     * On API below 23, when targetSdkVersion is below 23, or when overlays are already allowed, it
     * calls showDialog directly. The parameter mContext shadows the field: canDrawOverlays and the
     * clipboard use the argument, while the Activity check and the request use this.mContext.
     */
    public void checkPermissionAndShow(Context mContext,String msg){
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && mContext.getApplicationInfo().targetSdkVersion >= 23 && !Settings.canDrawOverlays(mContext)){
            // With no Activity to ask the permission from, the crash text goes to the clipboard.
            if (!(this.mContext instanceof Activity)) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("crash msg", msg));
                }
                ToastUtils.show("(MixSDK)程序异常，异常信息已复制，请联系客服");
                return;
            }
            // Requests SYSTEM_ALERT_WINDOW through UsesPermission. On completion, a non-empty
            // neverAskList sends the report to the clipboard with a toast, and any other outcome
            // calls showDialog.
            UsesPermission usesPermission=new UsesPermission((Activity) this.mContext,mContext,Manifest.permission.SYSTEM_ALERT_WINDOW){
                @Override
                protected void onComplete(ArrayList<String> agreeList, ArrayList<String> refuseList, ArrayList<String> deniedList, ArrayList<String> neverAskList, ArrayList<String> needVersionList) {
                    super.onComplete(agreeList, refuseList, deniedList, neverAskList, needVersionList);
                    if(neverAskList!=null&&neverAskList.size()>0){
                        ClipboardManager clipboard = (ClipboardManager) CrashHandler.this.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("crash msg", msg);
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                        }
                        ToastUtils.show("(MixSDK)程序异常，异常信息已复制，请联系客服");
                    }else{
                        showDialog();
                    }
                }
            };
            usesPermission.run();
        }else{
            showDialog();
        }
    }

    /**
     * Stores the context used for the clipboard, device info and fallback dialog host, then
     * installs the hooks. A later call replaces the context but installs nothing new, because the
     * guard finds ExceptionHandler already set.
     */
    public void init(Context context) {
        this.mContext = context;
        registerHandler();
    }


}
