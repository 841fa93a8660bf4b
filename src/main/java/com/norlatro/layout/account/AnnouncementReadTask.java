/*
 * Asks the server to mark an announcement as read for a given time and user id, and reports the
 * outcome through an ActionCallBack. markAnnouncementRead first cancels any unfinished earlier
 * request held in the task field. It then builds a RequestTask whose callback makes the ApiClient
 * call in doInBackground and turns the outcome into code 1 with the response data or code 2 with
 * null. The request runs on AsyncTask's shared thread pool, so it can overlap other pooled tasks.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;

import java.lang.reflect.Type;

public class AnnouncementReadTask extends BaseController {

    RequestTask task;

    public AnnouncementReadTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        // Only a task that exists and has not reached FINISHED gets onCancel(); a completed task
        // is left as is and is simply replaced by the next call.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    public void markAnnouncementRead(String time, String uid, ActionCallBack callback) {
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {

                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ApiClient.markAnnouncementRead(type, time, uid);
                } catch (Exception e) {
                    if (RuntimeConfig.isDebugMode) {
                        e.printStackTrace();
                    }
                    throw new ApiException("公告标记为已读标记失败！");
                }
            }

            @Override
            public void onSuccess(String desc, Object data) {
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (RuntimeConfig.isDebugMode) {
                    // The toast appears only in debug builds, but the caller receives code 2 in
                    // every build.
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)公告读取失败！" : msg);
                }
                callback.onActionResult(2, null);
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
