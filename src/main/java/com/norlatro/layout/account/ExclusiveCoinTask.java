/*
 * Requests the exclusive coin list in the background and reports the result to an ActionCallBack,
 * showing a toast on failure. fetchExclusiveCoins builds a RequestTask and stores it in
 * currentTask so that cancelTask can reach it. It then runs the task on the shared thread pool.
 * Success passes the ExclusiveCoinResponse with code 1, and failure passes null with code 2.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.response.ExclusiveCoinResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.api.ApiClient;

import java.lang.reflect.Type;

/**
 * 专属币
 *
 */
public class ExclusiveCoinTask extends BaseController {

    /**
     * A package-visible handle to the latest request. cancelTask acts on it only while it has not
     * finished.
     */
    RequestTask currentTask;

    public ExclusiveCoinTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
            currentTask.onCancel();
        }
    }

    public void fetchExclusiveCoins(final ActionCallBack callback) {
        currentTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    // The TypeToken keeps the ExclusiveCoinResponse argument, so the response data
                    // is parsed into that type.
                    Type dataType = new TypeToken<ResultWrapper<ExclusiveCoinResponse>>() { }.getType();
                    return ApiClient.getExclusiveCoins(dataType);
                } catch (Exception e) {
                    // The stack trace is printed only when the runtime debug flag is on. The
                    // thrown ApiException carries the same fixed message either way.
                    if (RuntimeConfig.isDebugMode) {
                        e.printStackTrace();
                    }
                    throw new ApiException("专属币列表获取失败");
                }
            }

            @Override
            public void onSuccess(String message, Object data) {
                handleExclusiveCoins(message, (ExclusiveCoinResponse) data);
            }

            public void handleExclusiveCoins(String message, ExclusiveCoinResponse response) {
                callback.onActionResult(1, response);
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                // A null or empty message is replaced by a default before it is shown.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)" + "专属币列表获取失败！";
                }

                ToastUtils.show(msg);
                // The callback receives null here, not the message, so the text reaches the user
                // only through the toast.
                callback.onActionResult(2, null);
            }
        });

        // Runs on the shared thread pool with no condition, so it can overlap other AsyncTasks
        // instead of waiting in the default serial queue.
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
