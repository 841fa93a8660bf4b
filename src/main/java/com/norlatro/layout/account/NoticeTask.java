/*
 * Fetches the notice list, shows it in a dialog when it is not empty, then checks the overlay
 * permission. fetchNotices cancels any unfinished earlier request and starts a RequestTask. On
 * success the list goes to DialogManager2 and then to the callback with code 1. On failure the
 * message goes to the callback with code 2. Both outcomes end with requestOverlayPermission, which
 * may show a dialog asking for permission to draw over other apps.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 公告
 *
 */
public class NoticeTask extends BaseController {

    private RequestTask currentTask;

    public NoticeTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
            currentTask.onCancel();
        }
    }

    /**
     * On devices or targets below Android 6.0 this does nothing. Otherwise it shows the dialog
     * only when Settings.canDrawOverlays reports that the permission has not been granted.
     */
    private void requestOverlayPermission(final Context context) {
        //判断当前系统是否为Android 6.0及以上，以及targetSdkVersion是否不低于23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                if (!Settings.canDrawOverlays(context)) {
                    // The dialog is built with the field mContext rather than the context
                    // argument; every call in this class passes mContext anyway.
                    DialogHelper.getInstance().showOverlayPermissionDialog(mContext);
                }
            } catch (Exception e) {
                // Any failure during the check or the dialog is printed and swallowed, so the
                // notice flow is not interrupted.
                e.printStackTrace();
            }
        }
    }

    public void fetchNotices(final ActionCallBack callback) {
        cancelTask();

        currentTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<ArrayList<NoticeInfo>> doInBackground() throws ApiException {
                ResultWrapper<ArrayList<NoticeInfo>> response;
                try {
                    // The TypeToken keeps the nested ArrayList<NoticeInfo> type, so the list
                    // elements are parsed as NoticeInfo.
                    Type type = new TypeToken<ResultWrapper<ArrayList<NoticeInfo>>>() {
                    }.getType();
                    response = ApiClient.getNoticeList(type);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ApiException("(MixSDK)" + "获取公告列表失败，请稍后再试");
                }
                return response;
            }

            @Override
            public void onSuccess(String msg, Object o) {
                // The cast to ArrayList<NoticeInfo> is unchecked, so the element type is not
                // verified at runtime.
                handleNotices(msg, (ArrayList<NoticeInfo>) o);
            }

            public void handleNotices(String message, ArrayList<NoticeInfo> data) {
                // A null or empty list shows no dialog but is still passed to the callback with
                // code 1, so callers must handle null or empty data on the success code.
                if (data != null && data.size() > 0) {
                    DialogManager2.getInstance().showNoticeDialog(mContext, data);
                }
                if (callback != null) {
                    callback.onActionResult(1, data);
                }

                //请求悬浮窗权限
                requestOverlayPermission(mContext);
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                // A null or empty failure message is replaced with the default notice failure
                // text.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)" + "获取公告列表失败，请稍后再试";
                }

                if (callback != null) {
                    callback.onActionResult(2, msg);
                }

                //请求悬浮窗权限
                requestOverlayPermission(mContext);
            }
        });

        // 条件满足时放入线程池并发执行，否则使用默认的串行执行
        if (DeviceUtils2.isEnabled()) {
            currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            currentTask.execute();
        }
    }
}
