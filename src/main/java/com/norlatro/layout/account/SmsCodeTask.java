/*
 * Requests a verification code for a phone number and reports the outcome mainly through toasts.
 * requestSmsCode stores the callback, cancels any unfinished earlier request and starts a
 * RequestTask that sends the phone, area and voice flag to ApiClient. Success only shows a toast.
 * Failure shows a toast and calls the callback with code 2 and null. sendSmsCode makes the same
 * request with a null area.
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
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * 发送验证码
 *
 */
public class SmsCodeTask extends BaseController {

    /**
     * Only the error handler reads this field, so a later call also changes where a still-running
     * earlier task reports its failure.
     */
    private ActionCallBack callback;
    private RequestTask currentTask;

    public SmsCodeTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
            currentTask.onCancel();
        }
    }

    /**
     * phone, area and isVoice are forwarded to the API unchanged, and area may be null.
     */
    public void requestSmsCode(String phone, String area, final boolean isVoice, ActionCallBack callBack) {
        callback = callBack;
        cancelTask();

        currentTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                ResultWrapper response;

                try {
                    // A raw ResultWrapper type is requested, so no data class is named for
                    // parsing.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    response = ApiClient.sendVerifyCode(type, phone, area, isVoice);
                } catch (Exception e) {
                    // The exception is discarded, and this fixed text is the message that reaches
                    // the error path.
                    throw new ApiException("获取验证码失败！");
                }

                return response;
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // Success never calls the callback. The user is told only by the toast, using the
                // server message or a default when it is empty.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)" + "已将验证码发送到你的手机";
                }

                ToastUtils.show(msg);
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)" + "验证码发送失败，请稍候重试";
                }

                ToastUtils.show(msg);

                // Failure is the only path that reaches the callback, always with code 2 and null.
                if (callback != null) {
                    callback.onActionResult(2, null);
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

    /**
     * A variant with no area code. It shares the callback field and currentTask with
     * requestSmsCode, so it also cancels any pending request.
     */
    public void sendSmsCode(String phone, final boolean isVoice, ActionCallBack callBack) {
        requestSmsCode(phone, null, isVoice, callBack);
    }
}
