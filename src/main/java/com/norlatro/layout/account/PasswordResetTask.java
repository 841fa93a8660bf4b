/*
 * Sends a password reset for a name, a new password and a verification value, showing a toast on
 * either outcome. resetPassword stores the caller's callback in a field, asks an unfinished
 * earlier reset to cancel, and starts a RequestTask. Success reports code 1 and failure reports
 * code 2, both with null data.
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
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class PasswordResetTask extends BaseController {

    private RequestTask task;
    /**
     * The request callbacks read this field when they fire, so they reach whichever callback the
     * latest resetPassword call stored. A null callback is allowed, and then only the toasts
     * appear.
     */
    private ActionCallBack callback;

    public PasswordResetTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    public void resetPassword(final String name, final String password, final String verify, final ActionCallBack callback) {
        // Stored before cancelling, so a cancelled earlier request that still reports would also
        // reach this new callback.
        this.callback = callback;
        cancelTask();

        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {}

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {}.getType();
                    return ApiClient.resetPassword(type, name, password, verify);
                } catch (Exception e) {
                    // Any failure in the call becomes ApiException with a fixed message; the cause
                    // is discarded without being printed.
                    throw new ApiException("(MixSDK)修改密码失败，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onSuccess(String message, Object resultData) {
                // The response data is ignored; success shows a fixed toast and passes null.
                ToastUtils.show("(MixSDK)密码重置成功");
                if (PasswordResetTask.this.callback != null) {
                    PasswordResetTask.this.callback.onActionResult(1, null);
                }
            }

            @Override
            public void onError(String message, ResultWrapper resultWrapper) {
                // An empty server message is swapped for a fixed fallback so the toast is never
                // blank; the text itself is not passed to the callback.
                if (TextUtils.isEmpty(message)) {
                    message = "(MixSDK)密码重置失败，请检查网络是否正常，稍后重试！";
                }
                ToastUtils.show(message);
                if (PasswordResetTask.this.callback != null) {
                    PasswordResetTask.this.callback.onActionResult(2, null);
                }
            }

        });
        if (DeviceUtils2.isEnabled()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

}
