/*
 * Fetches the details of one feedback order in the background and reports the outcome to a
 * caller-supplied ActionCallBack. loadDetails stores the callback, calls onCancel on any
 * unfinished earlier task, then builds and starts a RequestTask. Its RequestCallBack makes the
 * network call in doInBackground and maps the answer to code 1 with the bean or code 2 with a
 * message.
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
import com.norlatro.layout.bean.servicecenter.FeedbackDetailsBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class FeedbackDetailsLoader extends BaseController {

    /**
     * Read when the result arrives, not when the request starts, so a later loadDetails call sends
     * any result the earlier task still delivers to the newer callback.
     */
    private ActionCallBack callBack;
    private RequestTask task;

    public FeedbackDetailsLoader(Context context) {
        super(context);
    }

    /**
     * Acts only on a task that exists and has not reached FINISHED, so calling it before any
     * request has started does nothing.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    public void loadDetails(int orderId, ActionCallBack actionCallBack) {
        this.callBack = actionCallBack;

        // Done before the field is overwritten, since after that the older task can no longer be
        // reached from here.
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack<FeedbackDetailsBean>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<FeedbackDetailsBean> doInBackground() throws ApiException {
                try {
                    // The anonymous TypeToken subclass keeps the generic argument at runtime, so
                    // the response can be parsed as a ResultWrapper of FeedbackDetailsBean.
                    Type type = new TypeToken<ResultWrapper<FeedbackDetailsBean>>() {
                    }.getType();
                    return ServiceCenterApi.getFeedbackDetails(type, orderId);
                } catch (Exception e) {
                    throw new ApiException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String msg, FeedbackDetailsBean data) {
                // A success with no bean is handled as a failure: msg is toasted and sent with
                // code 2, so an empty payload gives onActionResult(2, msg).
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
        // When DeviceUtils2.isEnabled() is true the task runs on the shared thread pool executor,
        // otherwise through plain execute().
        if (DeviceUtils2.isEnabled())
            task.executeOnExecutor(RequestTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
