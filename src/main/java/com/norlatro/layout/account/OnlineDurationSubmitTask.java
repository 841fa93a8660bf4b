/*
 * Uploads an online-duration value tied to a session id as a fire-and-forget request.
 * submitOnlineDuration cancels any unfinished earlier upload held in the task field before it
 * starts a new RequestTask on AsyncTask's thread pool, so each call supersedes the previous one in
 * that field. Failures inside the ApiClient call become an ApiException with a fixed message, and
 * the stack trace is printed only in debug mode. Both result handlers are empty, so the caller
 * never learns the outcome.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;

import java.lang.reflect.Type;

public class OnlineDurationSubmitTask extends BaseController {

    RequestTask task;

    public OnlineDurationSubmitTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    public void submitOnlineDuration(String sessionId, String duration) {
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
                    // sessionId and duration go to the server exactly as given; nothing here
                    // checks their format or range.
                    return ApiClient.submitOnlineDuration(type, sessionId, duration);
                } catch (Exception e) {
                    if (RuntimeConfig.isDebugMode) {
                        e.printStackTrace();
                    }
                    throw new ApiException("在线时长统计上传失败");
                }
            }

            @Override
            public void onSuccess(String desc, Object data) {

            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {

            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
