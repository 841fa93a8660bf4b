/*
 * Sends a user-profile edit, held in a UserMsgEditInfo, to the server and reports the result
 * through a callback. updateUserInfo asks an unfinished earlier update to cancel, then starts a
 * RequestTask on the shared thread-pool executor. Success passes code 1 with the result data;
 * failure shows a toast and passes code 2 with null.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.api.ApiClient;

import java.lang.reflect.Type;

public class UserInfoUpdateTask extends BaseController {

    /**
     * Package-private; holds the latest request so the next update or cancelTask can cancel it.
     */
    RequestTask task;

    public UserInfoUpdateTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(final UserMsgEditInfo editInfo, final ActionCallBack callBack){
        cancelTask();

        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {}

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {}.getType();
                    return ApiClient.updateUserInfo(type, editInfo);
                } catch (Exception e) {
                    // Stack traces are printed only in debug mode; callers get the same fixed
                    // ApiException message either way.
                    if (RuntimeConfig.isDebugMode)
                        e.printStackTrace();
                    throw new ApiException("用户信息更新失败");
                }
            }

            @Override
            public void onSuccess(String message, Object resultData) {
                // callBack is called without a null check on both paths, so it must be non-null.
                callBack.onActionResult(1, resultData);
            }

            @Override
            public void onError(String message, ResultWrapper resultWrapper) {
                // The fallback keeps the toast from being blank when there is no message; the
                // callback still receives only code 2 and null.
                if (TextUtils.isEmpty(message)) {
                    message = "(MixSDK)用户信息更新失败！";
                }
                ToastUtils.show(message);
                callBack.onActionResult(2, null);
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
