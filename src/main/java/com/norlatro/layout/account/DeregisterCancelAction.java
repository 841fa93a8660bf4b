/*
 * Sends a request to cancel an account deregistration and passes the returned CodeInfo to an
 * ActionCallBack. cancelDeregister stores the callback, cancels any unfinished earlier request,
 * then runs a RequestTask whose background step calls ApiClient.cancelDeregister with the token,
 * key, user name and password. On success the callback gets code 1 with the CodeInfo, and on
 * failure code 2 with the message. No toast is shown, so user feedback is left to the caller.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class DeregisterCancelAction extends BaseController {

    /**
     * Only the latest task is kept; starting a new request cancels this one if it is not FINISHED.
     */
    private RequestTask requestTask;
    private ActionCallBack callback;

    public DeregisterCancelAction(Context context) {
        super(context);
    }

    public void cancelRequest(){
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    public void cancelDeregister(final ActionCallBack callback, final String token, final String key, final String userName, final String password){
        this.callback = callback;
        cancelRequest();
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String result, Object data) {
                // The TypeToken in doInBackground makes the response parse into CodeInfo, which is
                // why this cast matches.
                handleResult(result, (CodeInfo) data);
            }

            @Override
            public void onError(String message, ResultWrapper errorResult) {
                if (DeregisterCancelAction.this.callback != null){
                    DeregisterCancelAction.this.callback.onActionResult(2,message);
                }
            }

            public void handleResult(String msg,CodeInfo data){
                if (DeregisterCancelAction.this.callback != null){
                    // Unlike the ban-message query, a null CodeInfo is still reported as success
                    // with code 1.
                    DeregisterCancelAction.this.callback.onActionResult(1,data);
                }
            }

            @Override
            public ResultWrapper<CodeInfo> doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper<CodeInfo>>() {}.getType();
                    // All four credentials are forwarded unchanged; any exception becomes the
                    // fixed-message ApiException below.
                    return ApiClient.cancelDeregister(type, token, key, userName, password);
                } catch (Exception e) {
                    throw new ApiException("(MixSDK)注销账号验证失败");
                }
            }
        });
        if (DeviceUtils2.isEnabled()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
