/*
 * Asks the server whether an order was paid and turns the answer into an ActionCallBack code.
 * queryResult cancels any unfinished previous query and runs RequestApi.queryPayResult in a
 * background RequestTask, using a Gson type for ResultWrapper<PayResult>. On success, handleResult
 * maps the PayResult to 1 or 2, and a request failure also reports 2. Only the code reaches the
 * callback, never the result data.
 */
package com.norlatro.layout.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.PayResult;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.network.RequestApi;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * 支付结果查询
 */
public class PayResultQueryTask extends BaseController {

    private RequestTask requestTask;

    private ActionCallBack callback;

    public PayResultQueryTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    public void queryResult(ActionCallBack callback, final String orderId) {
        this.callback = callback;
        cancelTask();

        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson can
                    // parse the response into a PayResult inside the wrapper.
                    Type type = new TypeToken<ResultWrapper<PayResult>>() {
                    }.getType();
                    ResultWrapper result = RequestApi.queryPayResult(type, orderId);
                    return result;
                } catch (Exception e) {
                    throw new ApiException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String json, Object object) {
                handleResult(json, (PayResult)object);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (PayResultQueryTask.this.callback != null) {
                    PayResultQueryTask.this.callback.onActionResult(2, null);
                }
            }
        });

        if (DeviceUtils2.isEnabled()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    private void handleResult(String json, PayResult payResult) {
        // Only the exact string "1" counts as paid; any other value, including null, yields 2.
        if (callback != null) {
            callback.onActionResult(
                    "1".equals(payResult.getIsSuccess()) ? 1 : 2, null);
        }
    }
}
