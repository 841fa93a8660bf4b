/*
 * Submits a points exchange request and interprets the returned status. exchangePoints stores the
 * callback, cancels any unfinished earlier request and starts a RequestTask. When the returned
 * ExchangeInfo has status "1", a success toast is shown and the data goes to the callback with
 * code 1. Any other status, a null payload or a request failure reports code 2 with null.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.ExchangeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * 积分兑换
 *
 */
public class PointsExchangeTask extends BaseController {

    /**
     * The handlers read this field, so a later exchangePoints call redirects the results of a
     * still-running earlier task to the new callback.
     */
    private ActionCallBack callback;
    private RequestTask currentTask;

    public PointsExchangeTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        // Tasks that are null or already finished are skipped.
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED)
            currentTask.onCancel();
    }

    public void exchangePoints(ActionCallBack callBack) {
        callback = callBack;
        cancelTask();
        currentTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<ExchangeInfo> doInBackground() throws ApiException {
                ResultWrapper<ExchangeInfo> response = null;
                try {
                    Type dataType = new TypeToken<ResultWrapper<ExchangeInfo>>() {
                    }.getType();
                    // The call takes only the result type. Any exception it throws is discarded
                    // and replaced by a fixed failure message.
                    response = ApiClient.exchangePoints(dataType);
                } catch (Exception e) {
                    throw new ApiException("(MixSDK)" + "积分兑换失败");
                }
                return response;
            }

            @Override
            public void onSuccess(String message, Object data) {
                ExchangeInfo d = (ExchangeInfo) data;
                handleExchangeResult(message, d);
            }

            public void handleExchangeResult(String message, ExchangeInfo data) {
                // The status is compared as the string "1". For example, a status of "0" or null,
                // or a null data object, takes the failure branch.
                if (data != null && "1".equals(data.getStatus())) { // 积分兑换成功
                    ToastUtils.show("(MixSDK)" + "积分兑换成功，请到个人中心-我的存号箱查收");

                    if (callback != null) {
                        callback.onActionResult(1, data);
                    }
                } else {
                    if (callback != null) {
                        // A reply that arrived but was not a successful exchange reports code 2
                        // with null, the same as a request error. Callers therefore cannot tell
                        // the two apart from the arguments.
                        callback.onActionResult(2, null);
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                // The error message is dropped, and no toast is shown on this path.
                if (callback != null) {
                    callback.onActionResult(2, null);
                }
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
