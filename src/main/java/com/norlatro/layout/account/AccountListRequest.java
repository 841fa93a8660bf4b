/*
 * Fetches the list of account strings for a game id and package id on a background task and
 * reports the outcome to an ActionCallBack. loadAccountList cancels any unfinished earlier task
 * and builds a RequestTask whose doInBackground calls ApiClient.getAccountList. Then onError hands
 * code 2 with null, or onSuccess hands code 1 with the list, to the stored listener. Only one task
 * is tracked at a time, through the requestTask field.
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
import java.util.ArrayList;

public class AccountListRequest extends BaseController {

    /**
     * Most recently started task; cancelRequest checks its status so that a finished task is left
     * alone.
     */
    private RequestTask requestTask;
    /**
     * The callbacks read this field through the outer instance rather than capturing a parameter,
     * so a newer loadAccountList call replaces the listener that an older task would report to.
     */
    private ActionCallBack listener;

    public AccountListRequest(Context context) {
        super(context);
    }

    public void cancelRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    public void loadAccountList(final String gameId, final String package_id, ActionCallBack listener) {
        this.listener = listener;
        cancelRequest(); //先取消之前的请求
        requestTask = new RequestTask(mContext, new RequestCallBack<ArrayList<String>>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<ArrayList<String>> doInBackground() throws ApiException {
                ResultWrapper<ArrayList<String>> resultWrapper = null;
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // ResultWrapper<ArrayList<String>>, so the response can be parsed into a list
                    // of strings.
                    Type type = new TypeToken<ResultWrapper<ArrayList<String>>>() {
                    }.getType();
                    resultWrapper = ApiClient.getAccountList(type, gameId, package_id);
                } catch (Exception e) {
                    // Any failure, including a parse error, becomes an ApiException with a fixed
                    // message, and the original exception is not kept.
                    throw new ApiException("(MixSDK)获取账号列表信息失败，请稍后重试！");
                }

                return resultWrapper;
            }

            @Override
            public void onError(String msg, ResultWrapper<ArrayList<String>> result) {
                // A null or empty message falls back to the default failure text before the toast
                // is shown.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)获取账号列表信息失败，请稍后重试";
                }
                ToastUtils.show(msg);
                if (AccountListRequest.this.listener != null) {
                    AccountListRequest.this.listener.onActionResult(2, null);
                }
            }

            @Override
            public void onSuccess(String msg, ArrayList<String> data) {
                if (AccountListRequest.this.listener != null) {
                    AccountListRequest.this.listener.onActionResult(1, data);
                }
            }

        });
        // When DeviceUtils2.isEnabled() returns true, the task runs on the shared AsyncTask thread
        // pool; otherwise plain execute() is used.
        if (DeviceUtils2.isEnabled()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

}
