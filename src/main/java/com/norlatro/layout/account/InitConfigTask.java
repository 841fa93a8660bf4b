/*
 * Runs one background request through RequestTask on AsyncTask's shared thread pool. The anonymous
 * RequestCallBack does the network call in doInBackground. Its onSuccess and onError hooks then
 * store the result in UserSession or pass on the failure text.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.data.UserSession;

import java.lang.reflect.Type;

/**
 * SDK 初始化：loads the server config and keeps it in UserSession (setNowTimeInfo). The callback,
 * which may be null, gets 1 with the NowTimeInfo, or 2 with the message.
 */
public class InitConfigTask extends BaseController {

    public InitConfigTask(Context context) {
        super(context);
    }

    public void loadInitConfig(final ActionCallBack callback) {
        new RequestTask(mContext, new RequestCallBack<NowTimeInfo>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<NowTimeInfo> doInBackground() throws ApiException {
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // ResultWrapper<NowTimeInfo>, rather than the erased ResultWrapper, so that
                    // full type is what ApiClient receives.
                    Type type = new TypeToken<ResultWrapper<NowTimeInfo>>() {
                    }.getType();
                    return ApiClient.getInitConfig(type);
                } catch (Exception e) {
                    throw new ApiException("(MixSDK)初始化失败，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onSuccess(String msg, NowTimeInfo data) {
                // The value is stored before the callback runs, so a caller that reads UserSession
                // inside the callback already sees the new value.
                UserSession.setNowTimeInfo(data);
                if (callback != null) {
                    callback.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper<NowTimeInfo> wrapper) {
                if (callback != null) {
                    // A null or empty message falls back to a generic failure text, so the
                    // callback gets a non-empty string for code 2.
                    callback.onActionResult(2, TextUtils.isEmpty(msg) ? "(MixSDK)初始化失败，请稍后重试" : msg);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
