/*
 * Fetches one of three agreement documents, chosen by an integer type, and delivers it to an
 * ActionCallBack. requestAgreement stores the callback in a field, cancels any unfinished earlier
 * request and starts a new RequestTask. The task's background step picks the ApiClient call by
 * type. Success hands the AgreementInfo to the callback with code 1, and failure passes the
 * message with code 2.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * 协议
 *
 */
public class AgreementTask extends BaseController {

    /**
     * The handlers read this field rather than the method parameter, so a later requestAgreement
     * call also changes where a still-running earlier task reports.
     */
    private ActionCallBack callback;
    private RequestTask currentTask;

    public AgreementTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
            currentTask.onCancel();
        }
    }

    /**
     * type selects the document: 1, 2 and 3 each map to a different ApiClient call.
     */
    public void requestAgreement(ActionCallBack callBack, final int type) {
        callback = callBack;
        cancelTask();

        currentTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<AgreementInfo> doInBackground() throws ApiException {
                ResultWrapper<AgreementInfo> responseData = null;
                try {
                    Type dataType = new TypeToken<ResultWrapper<AgreementInfo>>() {
                    }.getType();
                    // Only 1, 2 and 3 are handled. Any other value makes no request and returns a
                    // null wrapper; for example, type 4 returns null from this method.
                    if (type == 1) {
                        responseData = ApiClient.getFirstAgreement(dataType);
                    } else if (type == 2) {
                        responseData = ApiClient.getSecondAgreement(dataType);
                    } else if (type == 3) {
                        responseData = ApiClient.getThirdAgreement(dataType);
                    }
                } catch (Exception e) {
                    // The caught exception is dropped and replaced by an ApiException carrying a
                    // fixed failure message.
                    throw new ApiException("(MixSDK)" + "获取协议失败");
                }
                return responseData;
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The Object payload is cast to AgreementInfo before it is handed on.
                handleAgreement(msg, (AgreementInfo) data);
            }

            public void handleAgreement(String message, AgreementInfo info) {
                if (callback != null) {
                    callback.onActionResult(1, info);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                // Unlike the other tasks' error paths, this one passes the message through as
                // given, with no default text when it is empty.
                if (callback != null) {
                    callback.onActionResult(2, msg);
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
}
