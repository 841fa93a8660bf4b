/*
 * Queries order trading records for a date range and page, reporting through an ActionCallBack and
 * showing a toast on failure. queryTradingRecords cancels any unfinished earlier request, then
 * starts a RequestTask on the shared thread pool. Success passes the TradingCenterResponse with
 * code 1. Failure shows a message and passes null with code 2.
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
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.response.TradingCenterResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.api.ApiClient;

import java.lang.reflect.Type;

/**
 * 订单交易记录
 *
 */
public class TradingRecordTask extends BaseController {

    /**
     * A package-visible handle to the latest request. cancelTask acts on it only while it has not
     * finished.
     */
    RequestTask currentTask;

    public TradingRecordTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
            currentTask.onCancel();
        }
    }

    /**
     * The dates and page values are forwarded unchanged with no range or order check; for example,
     * a start date after the end date goes out as it is.
     */
    public void queryTradingRecords(final ActionCallBack callback, final String startDate, final String endDate, final int page, final int pageSize) {
        cancelTask();
        currentTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    Type dataType = new TypeToken<ResultWrapper<TradingCenterResponse>>() {
                    }.getType();

                    // The return sits inside the try, so any exception from the call reaches the
                    // catch below.
                    return ApiClient.getTradingRecords(dataType, startDate, endDate, page, pageSize);
                } catch (Exception e) {
                    // The stack trace is printed only in debug mode, and a fixed message is thrown
                    // either way.
                    if (RuntimeConfig.isDebugMode) {
                        e.printStackTrace();
                    }
                    throw new ApiException("订单交易记录获取失败");
                }
            }

            @Override
            public void onSuccess(String message, Object data) {
                handleTradingRecords(message, (TradingCenterResponse) data);
            }

            public void handleTradingRecords(String message, TradingCenterResponse response) {
                // callback is used without a null check on both paths, so callers must supply one.
                callback.onActionResult(1, response);
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                // A null or empty message is replaced with the default text before the toast.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)" + "订单交易记录获取失败！";
                }

                ToastUtils.show(msg);
                callback.onActionResult(2, null);
            }
        });

        // Runs on the shared thread pool with no condition, so it can overlap other AsyncTasks
        // instead of waiting in the default serial queue.
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
