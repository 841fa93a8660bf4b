/*
 * Looks up audit-day information for an account key and reports the outcome through an
 * ActionCallBack. queryAuditDays stores the callback in a field, cancels any unfinished earlier
 * request, then builds a RequestTask. Its doInBackground calls ApiClient.getAuditDays, and its
 * result callbacks forward code 1 with the parsed AuditDaysInfo or code 2 with the error message.
 * Only one request is tracked at a time, because each call replaces requestTask.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.AuditDaysInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class AuditDaysAction extends BaseController{
    /**
     * Holds the most recent task; it is replaced on every query and only cancelled while its
     * status is not FINISHED.
     */
    private RequestTask requestTask;
    private ActionCallBack callback;

    public AuditDaysAction(Context context) {
        super(context);
    }

    public void cancelRequest(){
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    public void queryAuditDays(final ActionCallBack callback, final String key, final boolean isPhone){
        // The anonymous callback reads this field rather than the parameter, so results go to
        // whichever callback the latest call stored.
        this.callback = callback;
        cancelRequest();
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String result, Object data) {
                handleResult(result, (AuditDaysInfo) data);
            }

            @Override
            public void onError(String message, ResultWrapper errorResult) {
                if (AuditDaysAction.this.callback != null){
                    AuditDaysAction.this.callback.onActionResult(2,message);
                }
            }

            public void handleResult(String msg,AuditDaysInfo data){
                if (AuditDaysAction.this.callback != null){
                    AuditDaysAction.this.callback.onActionResult(1,data);
                }
            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    // The TypeToken carries the generic type ResultWrapper<AuditDaysInfo>, so the
                    // response parses into the AuditDaysInfo that onSuccess then casts to.
                    Type type = new TypeToken<ResultWrapper<AuditDaysInfo>>() {}.getType();
                    // isPhone 决定 key 放在第一个还是第二个参数
                    if (isPhone){
                        return ApiClient.getAuditDays(type, key, null);
                    } else {
                        return ApiClient.getAuditDays(type, null, key);
                    }
                } catch (Exception e) {
                    // Any failure is replaced by an ApiException with a fixed message, and the
                    // original exception's details are not passed on.
                    throw new ApiException("(MixSDK)申请注销账号失败");
                }
            }
        });
        // When enabled, the task runs on AsyncTask's shared thread pool; plain execute() runs
        // tasks one at a time on the serial executor.
        if (DeviceUtils2.isEnabled()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
