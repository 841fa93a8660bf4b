/*
 * Submits one analytics event to the server, with its event map passed as a string, and logs the
 * outcome. submitAnalytics first asks any unfinished earlier submission held in task to cancel. It
 * then starts a RequestTask whose callback makes the API call. Success reports code 1 with the
 * result data and failure reports code 2 with a message, and both paths write a log line.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.log.Logger;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class AnalyticsTask extends BaseController {

    /**
     * Holds only the latest submission; cancelTask and the next submitAnalytics act on it.
     */
    private RequestTask task;

    public AnalyticsTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    public void submitAnalytics(final String event, final String eventMap, final ActionCallBack callback) {

        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {}

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {}.getType();
                    return ApiClient.submitEvent(type, event, eventMap);
                } catch (Exception e) {
                    // The cause is printed here and then replaced by ApiException with a fixed
                    // message, so the error path never sees the original exception text.
                    e.printStackTrace();
                    throw new ApiException("(MixSDK)提交埋点数据失败");
                }
            }

            @Override
            public void onSuccess(String message, Object resultData) {
                // The callback is optional; the success log line is written whether or not one was
                // given.
                if (callback != null) {
                    callback.onActionResult(1, resultData);
                } 
                Logger.e("MixSDK埋点数据：提交成功");
            }

            @Override
            public void onError(String message, ResultWrapper resultWrapper) {
                // An empty or null message is replaced by a fixed fallback, so the failure log
                // line and the callback always carry text.
                if (TextUtils.isEmpty(message)) {
                    message = "(MixSDK)提交埋点数据失败，请稍后再试";
                }
                Logger.e("MixSDK埋点数据：提交失败：" + message);

                if (callback != null) {
                    callback.onActionResult(2, message);
                }
            }

        });
        // DeviceUtils2.isEnabled() chooses between the shared thread-pool executor and plain
        // execute().
        if (DeviceUtils2.isEnabled()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

}
