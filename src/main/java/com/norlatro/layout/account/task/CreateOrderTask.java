/*
 * Creates a payment order on the server from a PayOrderInfo in the background and reports the
 * DeepCreateResponse through an ActionCallBack. Each createOrder call cancels the previous task if
 * it is unfinished and builds a RequestCallBack. MixSDK.isV2JHState() decides whether that
 * callback is wrapped in a RequestTypeZero or a RequestTypeOne, and the chosen BaseRequest is kept
 * in the task field so cancelTask can reach it.
 */
package com.norlatro.layout.account.task;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.BaseRequest;
import com.norlatro.layout.base.RequestTypeOne;
import com.norlatro.layout.base.RequestTypeZero;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.response.DeepCreateResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DeviceUtils2;

public class CreateOrderTask extends BaseController {
    private BaseRequest task;
    private ActionCallBack callBack;

    public CreateOrderTask(Context context) {
        super(context);
    }

    /**
     * Only an existing task whose status is not FINISHED is passed to onCancel; a null task,
     * before the first order, is skipped.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    public void createOrder(final PayOrderInfo orderInfo, ActionCallBack callBack) {
        // The field, not the parameter, is read when results arrive, so a later createOrder call
        // redirects results to its own listener.
        this.callBack = callBack;
        cancelTask();
        RequestCallBack requestCallBack = new RequestCallBack() {

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                // The request is split into requestOrder only for structure; it returns the parsed
                // response or throws ApiException.
                DeepCreateResponse deepCreateResponse = requestOrder();
                return deepCreateResponse;
            }

            public DeepCreateResponse requestOrder() throws ApiException {
                DeepCreateResponse createResponse = null;
                try {
                    // The amount is turned into a string by concatenation, so an amount of 12 is
                    // sent as "12"; the other fields of orderInfo are passed through unchanged.
                    createResponse = (DeepCreateResponse) ApiClient.requestCreateOrder(
                            DeepCreateResponse.class,
                            orderInfo.getOrder(),
                            orderInfo.getUserName(),
                            orderInfo.getAmount() + "",
                            orderInfo.getExtra(),
                            orderInfo.getServerNum(),
                            orderInfo.getServerName(),
                            orderInfo.getPlayerName(),
                            orderInfo.getPlayerId()
                    );
                } catch (Exception e) {
                    // Any failure, from the network, parsing or the cast above, is replaced by a
                    // fixed create-order-failed message, and the cause is lost.
                    throw new ApiException("创建订单失败！");
                }
                return createResponse;
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String resMsg, Object t) {
                // The cast assumes the object delivered to onSuccess is the DeepCreateResponse
                // returned by doInBackground.
                DeepCreateResponse response = (DeepCreateResponse) t;
                if (CreateOrderTask.this.callBack != null) {
                    CreateOrderTask.this.callBack.onActionResult(1, response);
                }
            }

            @Override
            public void onError(String resMsg, ResultWrapper exception) {
                if (CreateOrderTask.this.callBack != null) {
                    // Only the message is forwarded; the ResultWrapper argument is ignored.
                    CreateOrderTask.this.callBack.onActionResult(2, resMsg);
                }
            }
        };
        // Both request classes take the same callback and are held as a BaseRequest, so the rest
        // of the flow does not depend on which one is chosen.
        if (MixSDK.isV2JHState()) {
            task = new RequestTypeZero(mContext, requestCallBack);
        } else {
            task = new RequestTypeOne(mContext, requestCallBack);
        }
        // When DeviceUtils2.isEnabled() is true the order task runs on the shared thread pool;
        // otherwise the default executor from execute() is used.
        if (DeviceUtils2.isEnabled()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }
}
