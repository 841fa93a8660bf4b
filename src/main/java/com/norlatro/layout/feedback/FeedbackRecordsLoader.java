/*
 * Loads one page of feedback records in the background and hands the FeedbackRecordBean, or a
 * failure message, to an ActionCallBack. loadRecords passes page, pageSize, complaint and consult
 * unchanged to ServiceCenterApi.getFeedbackRecords, and no range check is made here. Calling it
 * again, for instance to fetch the next page, first calls onCancel on a request that has not
 * finished, then starts a new one through the shared task field.
 */
package com.norlatro.layout.feedback;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ServiceCenterApi;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.servicecenter.FeedbackRecordBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class FeedbackRecordsLoader extends BaseController {

    /**
     * Replaced on each loadRecords call and read only in onSuccess and onError.
     */
    private ActionCallBack callBack;
    private RequestTask task;

    public FeedbackRecordsLoader(Context context) {
        super(context);
    }

    /**
     * Skips a null task and one whose status is FINISHED.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    public void loadRecords(final int page, final int pageSize, final int complaint, final int consult, ActionCallBack actionCallBack) {
        this.callBack = actionCallBack;

        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack<FeedbackRecordBean>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<FeedbackRecordBean> doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper<FeedbackRecordBean>>() {
                    }.getType();
                    // All four filters go out exactly as given, so page numbering and the meaning
                    // of complaint and consult are decided by the API.
                    return ServiceCenterApi.getFeedbackRecords(type, page, pageSize, complaint, consult);
                } catch (Exception e) {
                    // Wraps every failure into an ApiException with a fixed message, which
                    // discards the cause's text.
                    throw new ApiException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String msg, FeedbackRecordBean data) {
                // An empty payload is reported as failure: msg is toasted and sent with code 2,
                // not a record bean with code 1.
                if (data != null) {
                    if (callBack != null) {
                        callBack.onActionResult(1, data);
                    }
                } else {
                    ToastUtils.show(msg);
                    if (callBack != null) {
                        callBack.onActionResult(2, msg);
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                ToastUtils.show(msg);
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        // The choice of executor depends only on DeviceUtils2.isEnabled(), and both branches start
        // the same task.
        if (DeviceUtils2.isEnabled())
            task.executeOnExecutor(RequestTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
