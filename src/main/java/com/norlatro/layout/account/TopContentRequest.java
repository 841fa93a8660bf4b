/*
 * Loads TopContentInfo from ApiClient.getTopContent on a background task and shows it through
 * DialogHelper when its top content text is non-empty. loadTopContent cancels any unfinished
 * earlier task and starts a new RequestTask. On success the dialog is shown first, then the
 * callback gets code 1 with the data. On failure it gets code 2 with the message.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.TopContentInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class TopContentRequest extends BaseController {
    private RequestTask requestTask;

    public TopContentRequest(Context context) {
        super(context);
    }

    public void cancelRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    public void loadTopContent(final ActionCallBack callBack) {
        cancelRequest(); //先取消之前的请求
        requestTask = new RequestTask(mContext, new RequestCallBack<TopContentInfo>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<TopContentInfo> doInBackground() throws ApiException {
                ResultWrapper<TopContentInfo> resultWrapper;
                try {
                    Type type = new TypeToken<ResultWrapper<TopContentInfo>>() {
                    }.getType();
                    resultWrapper = ApiClient.getTopContent(type);

                } catch (Exception e) {
                    // The stack trace is printed in every build here, and the failure is then
                    // rethrown as an ApiException with a fixed message.
                    e.printStackTrace();
                    throw new ApiException("(MixSDK)获取顶部消息失败，请稍后再试");
                }

                return resultWrapper;
            }

            @Override
            public void onError(String msg, ResultWrapper<TopContentInfo> result) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)获取顶部消息失败，请稍后再试";
                }
                // No toast is shown here. The server or fallback message itself goes to the
                // callback as its data with code 2, so the caller decides how to show it.
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }

            @Override
            public void onSuccess(String msg, TopContentInfo data) {
                // The dialog is skipped for a null result or empty text, but the callback still
                // receives code 1 with the data, which may be null.
                if (data != null && !TextUtils.isEmpty(data.getTopContent())) {
                    DialogHelper.getInstance().showTopContent(mContext, data);
                }
                if (callBack != null) {
                    callBack.onActionResult(1, data);
                }
            }

        });
        // The executor choice follows DeviceUtils2.isEnabled(): the thread pool when it returns
        // true, execute() otherwise.
        if (DeviceUtils2.isEnabled()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
