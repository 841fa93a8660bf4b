/*
 * Updates a notice's red-dot status on the server, either for the whole account or for one role on
 * one server. Both overloads funnel into the five-argument method. That method asks an unfinished
 * earlier update to cancel and starts a RequestTask on the shared thread-pool executor. Code 1
 * carries the result data and code 2 carries null.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.api.ApiClient;

import java.lang.reflect.Type;

public class RedDotTask extends BaseController {

    /**
     * Package-private, so other classes in this package can reach the latest request as well.
     */
    RequestTask task;

    public RedDotTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    /**
     * 修改红点信息状态
     */
    public void updateRedDotStatus(final ActionCallBack callBack, final String noticeId, final String mUsername, final String roleId, final String severId){
        cancelTask();

        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {}

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {}.getType();
                    // The server id alone picks the endpoint: when it is null or empty the
                    // account-level call is used and roleId is ignored, even if it is set.
                    if (TextUtils.isEmpty(severId)) {
                        return ApiClient.updateRedDotStatus(type, noticeId, mUsername);
                    }else {
                        return ApiClient.updateRoleRedDotStatus(type, noticeId, mUsername, roleId, severId);
                    }
                } catch (Exception e) {
                    // The stack trace is printed only in debug mode; the thrown message is the
                    // same either way.
                    if (RuntimeConfig.isDebugMode)
                        e.printStackTrace();
                    throw new ApiException("红点信息状态修改失败");
                }
            }

            @Override
            public void onSuccess(String message, Object resultData) {
                // callBack is used without a null check on both paths, so it must be non-null.
                callBack.onActionResult(1, resultData);
            }

            @Override
            public void onError(String message, ResultWrapper resultWrapper) {
                // The error message is dropped; there is no toast and the callback gets only code
                // 2.
                callBack.onActionResult(2, null);
            }
        });
        // Always uses the thread-pool executor, with no DeviceUtils2 check before choosing it.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Passes null role and server ids, so this overload always reaches the account-level endpoint.
     */
    public void updateRedDotStatus(final ActionCallBack callBack, final String noticeId, final String mUsername){
        updateRedDotStatus(callBack, noticeId, mUsername, null, null);
    }

}
