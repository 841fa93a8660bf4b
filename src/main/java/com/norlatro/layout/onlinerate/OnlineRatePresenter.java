/*
 * Sends two kinds of reports, an online report and a status report, each as a POST string to a
 * caller-given URL through ReportApi. The answer goes to an ActionCallBack as code 1 with data or
 * code 2 with a message. reportOnline and reportStatus share one task field and one callBack
 * field, so starting either calls onCancel on whichever request of the two is still unfinished.
 * Any result that request still delivers then goes to the newer callback. No toast is shown here,
 * and failures reach the caller only through code 2.
 */
package com.norlatro.layout.onlinerate;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ReportApi;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.OnlineRateInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class OnlineRatePresenter extends BaseController {

    /**
     * Shared by both report methods and read at delivery time.
     */
    private ActionCallBack callBack;
    private RequestTask task;

    public OnlineRatePresenter(Context context) {
        super(context);
    }

    /**
     * Acts only on an unfinished task, whichever of the two report methods started it.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    /**
     * url and postString are passed to ReportApi.reportOnline untouched, and the response is
     * parsed as a ResultWrapper of OnlineRateInfo.
     */
    public void reportOnline(final String url, final String postString, ActionCallBack actionCallBack) {
        this.callBack = actionCallBack;

        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack<OnlineRateInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper<OnlineRateInfo>>() {
                    }.getType();
                    return ReportApi.reportOnline(type, url, postString);
                } catch (Exception e) {
                    // The stack trace is printed before the cause is replaced by an ApiException
                    // with a fixed message.
                    e.printStackTrace();
                    throw new ApiException("上报上线失败！");
                }
            }

            @Override
            public void onSuccess(String msg, OnlineRateInfo data) {
                // Code 1 is sent even when data is null, so the callback has to handle a missing
                // OnlineRateInfo.
                if (callBack != null) {
                    callBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        if (DeviceUtils2.isEnabled())
            task.executeOnExecutor(RequestTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /**
     * Follows the same flow as reportOnline but with a raw RequestCallBack, so the payload arrives
     * as a plain Object. Calling it while an online report is unfinished calls onCancel on that
     * report.
     */
    public void reportStatus(final String url, final String postString, ActionCallBack actionCallBack) {
        this.callBack = actionCallBack;

        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ReportApi.reportStatus(type, url, postString);
                } catch (Exception e) {
                    // Here the cause is dropped without being printed, and only the fixed message
                    // reaches onError.
                    throw new ApiException("上报上线失败！");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                if (callBack != null) {
                    callBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        // Started the same way as reportOnline: on the thread pool when DeviceUtils2.isEnabled()
        // is true, otherwise through execute().
        if (DeviceUtils2.isEnabled())
            task.executeOnExecutor(RequestTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
