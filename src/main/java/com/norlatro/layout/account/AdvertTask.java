/*
 * Loads advert data for a given position in the background and reports it to an ActionCallBack.
 * Each requestAdvert call first cancels any unfinished earlier request held in currentTask. It
 * then builds a RequestTask whose background step fetches the wrapper. The callback receives the
 * AdvertInfo with result code 1, or an error message with code 2.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * 广告
 *
 */
public class AdvertTask extends BaseController {

    /**
     * Holds the most recent request. Each requestAdvert call replaces it, so cancelTask only ever
     * reaches the latest one.
     */
    private RequestTask currentTask;

    public AdvertTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        // A task that has already finished is left alone, and null means no request was ever
        // started.
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
            currentTask.onCancel();
        }
    }

    public void requestAdvert(ActionCallBack callBack, int position) {
        cancelTask();

        currentTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<AdvertInfo> doInBackground() throws ApiException {
                ResultWrapper<AdvertInfo> wrapper;
                try {
                    // The anonymous TypeToken subclass keeps the generic argument, so the full
                    // ResultWrapper<AdvertInfo> type reaches ApiClient rather than a raw
                    // ResultWrapper.
                    Type type = new TypeToken<ResultWrapper<AdvertInfo>>() {

                    }.getType();
                    wrapper = ApiClient.getAdvert(type, position);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure from the API call, of whatever kind, becomes an ApiException
                    // with a fixed user-facing message.
                    throw new ApiException("(MixSDK)" + "获取广告数据失败，请稍后再试");
                }
                return wrapper;
            }

            @Override
            public void onSuccess(String msg, Object o) {
                // The payload arrives as Object and is cast to AdvertInfo, so a payload of another
                // type would throw a ClassCastException here.
                handleAdvert(msg, (AdvertInfo) o);
            }

            public void handleAdvert(String message, AdvertInfo info) {
                callBack.onActionResult(1, info);
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                // A null or empty failure message is replaced with the default advert failure text
                // before the callback sees it.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)" + "获取广告数据失败，请稍后再试";
                }

                if (callBack != null) {
                    callBack.onActionResult(2, msg);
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
