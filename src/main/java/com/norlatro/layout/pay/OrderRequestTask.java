/*
 * Places a payment order through a background RequestTask and reports the outcome to an
 * ActionCallBack. Success reports 1 with the result object, and failure shows a toast and then
 * reports 2 with null. Each requestOrder call first cancels any unfinished earlier task, so a new
 * request replaces a pending one.
 */
package com.norlatro.layout.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.network.RequestApi;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class OrderRequestTask extends BaseController {

    private RequestTask orderTask;

    /**
     * Read when a result arrives rather than captured per request, so results always go to the
     * callback passed to the latest requestOrder.
     */
    private ActionCallBack callback;

    public OrderRequestTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        // Only tasks that have not reached FINISHED are cancelled; a null task means no request
        // was started yet.
        if (orderTask != null && orderTask.getStatus() != AsyncTask.Status.FINISHED) {
            orderTask.onCancel();
        }
    }

    public void requestOrder(final PayInfoWrapper payInfo, final Type type, ActionCallBack callback) {
        this.callback = callback;

        cancelTask();

        orderTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                // Any failure of the network call, whatever its type, becomes an ApiException
                // carrying a fixed retry message.
                try {
                    return RequestApi.requestPayOrder(type, payInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ApiException("(MixSDK)下单异常，稍后重试！");
                }
            }

            @Override
            public void onSuccess(String jsonStr, Object object) {
                if (OrderRequestTask.this.callback != null) {
                    OrderRequestTask.this.callback.onActionResult(1, object);
                }
            }

            @Override
            public void onError(String message, ResultWrapper wrapper) {
                ToastUtils.show(TextUtils.isEmpty(message) ? "(MixSDK)下单异常，稍后重试！" : message);
                if (OrderRequestTask.this.callback != null) {
                    OrderRequestTask.this.callback.onActionResult(2, null);
                }
            }
        });

        // When DeviceUtils2.isEnabled() is true, the task runs on the shared thread pool and does
        // not queue behind other AsyncTasks; otherwise execute() uses the default serial executor.
        if (DeviceUtils2.isEnabled()) {
            orderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            orderTask.execute();
        }
    }
}
