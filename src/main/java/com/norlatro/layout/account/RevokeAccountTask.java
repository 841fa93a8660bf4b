/*
 * Asks the server to undo an account cancellation for the given account and token. revokeAccount
 * stores the callback, cancels any unfinished earlier request and starts a RequestTask. Success
 * passes the payload to the callback with code 1, and failure passes the message with code 2.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * 撤销注销
 *
 */
public class RevokeAccountTask extends BaseController {

    /**
     * The handlers read this field, so a later revokeAccount call redirects the results of a
     * still-running earlier task to the new callback.
     */
    private ActionCallBack callback;
    private RequestTask currentTask;

    public RevokeAccountTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED)
            currentTask.onCancel();
    }

    /**
     * account and token are captured by the background step and forwarded unchanged.
     */
    public void revokeAccount(ActionCallBack callBack, final String account, final String token) {
        callback = callBack;
        cancelTask();
        currentTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                ResultWrapper result;

                try {
                    // A raw ResultWrapper type is requested, so no specific data class is named
                    // for parsing.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    result = ApiClient.revokeAccountCancel(type, account, token);

                } catch (Exception e) {
                    // Any exception from the call becomes an ApiException with a fixed message.
                    throw new ApiException("(MixSDK)" + "撤销账号注销失败");
                }

                return result;
            }

            @Override
            public void onSuccess(String message, Object r) {
                if (callback != null) {
                    // Nothing is cast or checked here, so the callback receives whatever object
                    // the request produced.
                    callback.onActionResult(1, r);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper responseBeanInfo) {
                if (callback != null) {
                    // The message passes through unchanged, even when it is empty.
                    callback.onActionResult(2, msg);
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
