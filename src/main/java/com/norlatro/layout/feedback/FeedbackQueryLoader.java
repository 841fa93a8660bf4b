/*
 * Submits a feedback question in the background and reports the outcome to an ActionCallBack. The
 * question carries an order id, a question type, a list of game question types and the email, qq
 * and phone contact fields. As in the other loaders, the single task field holds at most one
 * running submission: loadQuery calls onCancel on an unfinished one before starting a new
 * RequestTask.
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
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;
import java.util.List;

public class FeedbackQueryLoader extends BaseController {

    /**
     * Looked up when the answer arrives, so it is whichever callback the latest loadQuery call
     * stored.
     */
    private ActionCallBack callBack;
    private RequestTask task;

    public FeedbackQueryLoader(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    public void loadQuery(final int orderId, final String questionType, final List<String> gameQuestionType, final String email,
                          final String qq, final String phone, ActionCallBack actionCallBack) {
        this.callBack = actionCallBack;

        cancelTask();
        // A raw RequestCallBack is used, so the response is not tied to a bean type and data
        // reaches onSuccess as a plain Object.
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    // The token carries no generic argument, so the wrapper's payload is parsed
                    // without a target bean class.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ServiceCenterApi.submitQuestion(type, orderId, questionType, gameQuestionType, email, qq, phone);
                } catch (Exception e) {
                    throw new ApiException("数据加载失败");
                }
            }

            // Unlike the loaders that fetch a bean, a null data still counts as success and is
            // passed on with code 1, and nothing is toasted.
            @Override
            public void onSuccess(String msg, Object data) {
                if (callBack != null) {
                    callBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // Failures are toasted and forwarded to the callback as code 2 with the message.
                ToastUtils.show(msg);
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
}
