/*
 * Checks the verification state for a token and key and reduces the answer to pass or fail for an
 * ActionCallBack. verifyState stores the callback, cancels any unfinished earlier request, runs
 * ApiClient.getVerifyState in a RequestTask, and hands the parsed VerifyStateInfo to handleResult.
 * Only a state equal to "1" counts as success, which sends code 1 with null data. Every other
 * outcome shows a toast and sends code 2 with a message.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.VerifyStateInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class VerifyStateAction extends BaseController {
    /**
     * The single tracked request; it is replaced on each verifyState call after the previous one
     * is cancelled.
     */
    private RequestTask requestTask;
    private ActionCallBack callback;

    public VerifyStateAction(Context context) {
        super(context);
    }

    public void cancelRequest(){
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    public void verifyState(final ActionCallBack callback, final String token, final String key){
        this.callback = callback;
        cancelRequest();
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String result, Object data) {
                handleResult(result, (VerifyStateInfo) data);
            }

            @Override
            public void onError(String message, ResultWrapper errorResult) {
                // A request or parse failure shows the message, then sends code 2 with it.
                ToastUtils.show(message);
                if (VerifyStateAction.this.callback != null){
                    VerifyStateAction.this.callback.onActionResult(2,message);
                }
            }

            public void handleResult(String msg,VerifyStateInfo data){
                // Example: a state of "1" gives code 1; "0", a null state or missing info give a
                // toast and code 2. Writing "1".equals(...) keeps a null state from throwing.
                if (data != null && "1".equals(data.getVerifyState())){
                    if (VerifyStateAction.this.callback != null){
                        VerifyStateAction.this.callback.onActionResult(1,null);
                    }
                } else {
                    // msg is the result string passed to onSuccess, which may be empty.
                    ToastUtils.show(msg);
                    if (VerifyStateAction.this.callback != null){
                        VerifyStateAction.this.callback.onActionResult(2,msg);
                    }
                }
            }

            @Override
            public ResultWrapper<VerifyStateInfo> doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper<VerifyStateInfo>>() {}.getType();
                    // token and key are forwarded unchanged; any exception becomes the
                    // fixed-message ApiException below.
                    return ApiClient.getVerifyState(type, token, key);
                } catch (Exception e) {
                    throw new ApiException("数据加载失败");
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
