/*
 * Requests Android permissions one at a time through a dialog from DialogManager2 and reports to
 * ActionCallBack, with 1 for success and 2 for failure. Each call scans the list, stops at the
 * first permission not yet granted, shows the dialog for it and returns. The dialog's two
 * listeners then end the chain or recurse on the permissions after that one. A null array, an
 * empty array, or one whose permissions are all granted reports 1 at once. The code itself never
 * calls the system permission request.
 */
package com.norlatro.layout.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogManager2;

/**
 * 提供请求权限的工具类
 */
public class PermissionRequester {

    /**
     * 当有多个权限需要申请时，拒绝某个权限后，下一个权限申请流程不会展开，最后回调onActionResult（2，null）
     * @param activity activity
     * @param permissions 权限列表
     * @param callback   权限申请结果回调接口：1是所有权限通过，2是权限拒绝
     */
    public static void requestPermissions(final Activity activity, final String[] permissions, final ActionCallBack callback) {
        if (null != permissions && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    // Final copy so the anonymous listeners can use it; the remaining permissions
                    // start right after this index.
                    final int failedIndex = i;

                    DialogManager2.getInstance().showPermissionDialog(activity, permissions[i], false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // First listener: closes the dialog and reports 2, so later
                            // permissions are never asked for.
                            DialogManager2.getInstance().dismissPermissionDialog();
                            callback.onActionResult(2, null);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //如果不是最后一个权限就继续申请剩下的，否则回调成功
                            if (failedIndex < (permissions.length - 1)) {
                                String[] surplus = new String[permissions.length - (failedIndex + 1)];
                                for (int i = (failedIndex + 1), j = 0; i < permissions.length; i++, j++) {
                                    surplus[j] = permissions[i];
                                }
                                requestPermissions(activity, surplus, callback);
                            } else {
                                callback.onActionResult(1, null);
                            }
                        }

                    });
                    // Returning here keeps one dialog per call; the rest of the chain continues
                    // from the listeners.
                    return;
                }
            }
            callback.onActionResult(1, null);
        } else {

            callback.onActionResult(1, null);
        }
    }

    /**
     * 当有多个权限需要申请时，拒绝某个权限后，剩下的权限申请流程会继续，但最后回调onActionResult（2，null）
     * @param activity activity
     * @param permissions 权限列表
     * @param callback  权限申请结果回调接口：1是所有权限通过，2是权限拒绝
     * @param isClickForbiddenContinue 最后一个权限允许后是否回调成功
     */
    public static void requestPermissionsWithRetry(final Activity activity, final String[] permissions, final ActionCallBack callback, final boolean isClickForbiddenContinue) {
        if (null != permissions && permissions.length > 0) {
            for (int i= 0; i<permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) !=  PackageManager.PERMISSION_GRANTED) {

                    final int failedIndex = i;

                    DialogManager2.getInstance().showPermissionDialog(activity, permissions[i], true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager2.getInstance().dismissPermissionDialog();

                            // First listener, run after a 200 ms delay on the Handler of the
                            // current thread's looper. At the last permission it reports 2.
                            // Otherwise it recurses with the flag set to false while some
                            // remaining permission is still missing, so a success at the end
                            // cannot report 1 through that flag. If none are missing, it reports 2
                            // at once.
                            Handler handler = new Handler(){

                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (failedIndex >= permissions.length-1){
                                        callback.onActionResult(2, null);
                                    }else {
                                        String[] surplus = new String[permissions.length - (failedIndex + 1)];
                                        for (int i = (failedIndex + 1), j = 0; i < permissions.length; i++, j++) {
                                            surplus[j] = permissions[i];
                                        }
                                        //已有权限被拒绝，后续流程最终回调失败
                                        if (hasDenied(activity, surplus)) {
                                            requestPermissionsWithRetry(activity, surplus, callback, false);
                                        } else {
                                            callback.onActionResult(2, null);
                                        }
                                    }
                                }
                            };
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            handler.sendMessageDelayed(msg, 200);

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (failedIndex < permissions.length - 1) {
                                String[] surplus = new String[permissions.length - (failedIndex + 1)];
                                for (int i = (failedIndex + 1), j = 0; i < permissions.length; i++, j++) {
                                    surplus[j] = permissions[i];
                                }
                                // Second listener: when isClickForbiddenContinue is true it always
                                // moves on. When it is false it moves on only while some remaining
                                // permission is missing, else it reports 2. For example, with
                                // ["A", "B"] and the flag false, if A is missing and B is granted,
                                // the result is 2.
                                if (isClickForbiddenContinue || hasDenied(activity, surplus)) {
                                    requestPermissionsWithRetry(activity, surplus, callback, isClickForbiddenContinue);
                                } else {
                                    callback.onActionResult(2, null);
                                }
                            } else {
                                // At the last permission the flag alone decides between 1 and 2.
                                if (isClickForbiddenContinue) {
                                    callback.onActionResult(1, null);
                                } else {
                                    callback.onActionResult(2, null);
                                }
                            }
                        }
                    });
                    return;
                }
            }
            callback.onActionResult(1, null);
        } else {
            callback.onActionResult(1, null);
        }
    }

    /**
     * True as soon as any permission is not granted; an empty array gives false.
     */
    private static boolean hasDenied(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

}
