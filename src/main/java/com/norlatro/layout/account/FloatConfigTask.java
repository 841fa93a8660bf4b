/*
 * Fetches the floating-ball configuration from the server, caches it in UserSession and hands it
 * to an ActionCallBack. loadFloatConfig cancels an unfinished previous request, then runs a
 * RequestTask on AsyncTask's thread pool; its callback wraps any ApiClient failure in an
 * ApiException with a fixed message. On success the response is stored first and then read back
 * from UserSession, so the caller receives whatever the session holds after the store. On error a
 * toast is shown and code 2 is sent with null.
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
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.data.UserSession;

import java.lang.reflect.Type;

public class FloatConfigTask extends BaseController {

    RequestTask task;

    public FloatConfigTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    public void loadFloatConfig(ActionCallBack callback) {
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack<FloatInfoResponse>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<FloatInfoResponse> doInBackground() throws ApiException {

                try {
                    // The anonymous TypeToken subclass keeps the generic argument
                    // FloatInfoResponse at runtime, so the response can be parsed as
                    // ResultWrapper<FloatInfoResponse>.
                    Type type = new TypeToken<ResultWrapper<FloatInfoResponse>>() {
                    }.getType();
                    return ApiClient.getFloatInfo(type);
                } catch (Exception e) {
                    if (RuntimeConfig.isDebugMode) {
                        e.printStackTrace();
                    }
                    throw new ApiException("悬浮球配置信息获取失败");
                }
            }

            @Override
            public void onSuccess(String desc, FloatInfoResponse data) {
                handleFloatInfo(desc, data);
            }

            private void handleFloatInfo(String desc, FloatInfoResponse data) {
                UserSession.setFloatInfoResponse(data);
                callback.onActionResult(1, UserSession.getFloatInfoResponse());
            }

            @Override
            public void onError(String msg, ResultWrapper<FloatInfoResponse> wrapper) {
                // This toast is shown in every build, using the server message or a fallback text
                // when the message is null or empty.
                ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)悬浮球信息加载失败！" : msg);
                callback.onActionResult(2, null);
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
