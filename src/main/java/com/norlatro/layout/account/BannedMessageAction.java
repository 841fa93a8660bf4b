/*
 * Fetches one page of ban messages, given a page size (take) and a page number, and hands the
 * BannedMessageBean to an ActionCallBack. queryBannedMessage stores the callback, cancels any
 * unfinished earlier request and runs a RequestTask whose background step calls
 * ApiClient.getBannedMessage. Unlike the audit lookup, every failure path here also shows a toast.
 * A successful response that carries no bean is treated as a failure.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class BannedMessageAction extends BaseController{


    /**
     * This is the single tracked task; a new query cancels it first if it has not finished.
     */
    private RequestTask requestTask;
    private ActionCallBack callback;

    public BannedMessageAction(Context context) {
        super(context);
    }

    public void cancelRequest(){
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    public void queryBannedMessage(final int take, final int page, final ActionCallBack callback){
        this.callback = callback;
        cancelRequest();
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String result, Object data) {
                handleResult(result, (BannedMessageBean) data);
            }

            @Override
            public void onError(String message, ResultWrapper errorResult) {
                // The message is shown to the user before the callback receives code 2 with the
                // same text.
                ToastUtils.show(message);
                if (BannedMessageAction.this.callback != null){
                    BannedMessageAction.this.callback.onActionResult(2,message);
                }
            }

            public void handleResult(String msg,BannedMessageBean data){
                // Example: a bean is present, so the callback gets code 1 with the bean; the data
                // is null, so the result string is shown as a toast and code 2 is sent with it.
                if (data != null){
                    if (BannedMessageAction.this.callback != null){
                        BannedMessageAction.this.callback.onActionResult(1,data);
                    }
                } else {
                    ToastUtils.show(msg);
                    if (BannedMessageAction.this.callback != null){
                        BannedMessageAction.this.callback.onActionResult(2,msg);
                    }
                }
            }

            @Override
            public ResultWrapper<BannedMessageBean> doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper<BannedMessageBean>>() {}.getType();
                    // take and page are passed through unchanged, and no range check happens here.
                    return ApiClient.getBannedMessage(type, take, page);
                } catch (Exception e) {
                    // Any exception from the call or parsing becomes an ApiException with a fixed
                    // message.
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
