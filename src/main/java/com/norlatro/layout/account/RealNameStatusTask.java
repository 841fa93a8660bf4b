/*
 * Asks the server to refresh the real-name verification status and reports the outcome to an
 * ActionCallBack. checkStatus stores the callback in a field, cancels any unfinished previous
 * request and starts a new RequestTask. Success yields code 1 with the response data, and failure
 * yields code 2 with null. The handlers read the callback field when they fire instead of
 * capturing the argument, so results from any request go to the callback registered last.
 * DeviceUtils2.isEnabled() decides whether the task runs on AsyncTask's thread pool or through
 * execute().
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.ExchangeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class RealNameStatusTask extends BaseController {

    private RequestTask statusTask;
    /**
     * Null is allowed here, because both handlers check the field before they call it.
     */
    private ActionCallBack callback;

    public RealNameStatusTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (statusTask != null && statusTask.getStatus() != AsyncTask.Status.FINISHED) {
            statusTask.onCancel();
        }
    }

    public void checkStatus(ActionCallBack callback) {
        this.callback = callback;
        cancelTask();
        statusTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<ExchangeInfo> doInBackground() throws ApiException {

                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ApiClient.refreshRealNameStatus(type);
                } catch (Exception e) {
                    // Unlike the other requests here, the cause is neither printed nor kept; only
                    // this fixed message survives.
                    throw new ApiException("(MixSDK)通知服务端去重新获取实名认证状态失败");
                }
            }

            @Override
            public void onSuccess(String desc, Object data) {
                if (RealNameStatusTask.this.callback != null) {
                    RealNameStatusTask.this.callback.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (RealNameStatusTask.this.callback != null) {
                    RealNameStatusTask.this.callback.onActionResult(2, null);
                }
            }
        });

        if (DeviceUtils2.isEnabled()) {
            statusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            statusTask.execute();
        }
    }
}
