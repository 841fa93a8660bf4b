/*
 * Fetches ad data for a given role from the server and reports the outcome through an
 * ActionCallBack: code 1 with the result data on success, or code 2 with the error message on
 * failure. Each fetchAdData call first asks any unfinished earlier request held in task to cancel.
 * It then builds a new RequestTask whose callback makes the API call and maps its result onto the
 * callback codes.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class AdDataTask extends BaseController {

    /**
     * The most recent request; each fetch replaces it, and cancelTask checks it.
     */
    private RequestTask task;

    public AdDataTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        // Only a task that exists and has not reached FINISHED is asked to cancel.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    public void fetchAdData(final ActionCallBack callback, final RoleInfo roleInfo) {
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {}

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {}.getType();
                    return ApiClient.fetchAdData(type, roleInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ApiException("(MixSDK)获取广告数据失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String message, Object resultData) {
                // The callback is optional on both paths; with none given, the result is simply
                // dropped.
                if (callback != null) {
                    callback.onActionResult(1, resultData);
                }
            }

            @Override
            public void onError(String message, ResultWrapper resultWrapper) {
                if (callback != null) {
                    callback.onActionResult(2, message);
                }
            }

        });
        // DeviceUtils2.isEnabled() chooses between the shared thread-pool executor and the task's
        // default execute().
        if (DeviceUtils2.isEnabled()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

}
