/*
 * Uploads an online-duration value without a session id, as a fire-and-forget request with no
 * caller callback. uploadOnlineDuration cancels an unfinished earlier upload held in the task
 * field, then starts a new RequestTask on AsyncTask's thread pool. Any exception from the
 * ApiClient call is replaced by an ApiException with a fixed message, and the stack trace is
 * printed first only when RuntimeConfig.isDebugMode is set. Both result handlers are empty, so
 * neither outcome reaches a caller or changes any state.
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

public class OnlineDurationUploadTask extends BaseController {

    RequestTask task;

    public OnlineDurationUploadTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    public void uploadOnlineDuration(String duration) {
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
                    // duration is passed on as given; nothing here checks its format or range.
                    return ApiClient.uploadOnlineDuration(type, duration);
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
