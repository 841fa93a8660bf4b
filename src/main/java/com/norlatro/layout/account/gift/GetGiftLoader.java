/*
 * Claims one gift by id in the background and reports the result through an ActionCallBack. Each
 * receiveGift call cancels the earlier request if it is unfinished, then starts a RequestTask
 * whose background step calls ApiClient.receiveGift. Success delivers code 1 with the GetGiftBean,
 * and failure delivers code 2 with a message. The loadTask and callback fields hold the latest
 * request and the latest listener.
 */
package com.norlatro.layout.account.gift;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.giftcenter.GetGiftBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class GetGiftLoader extends BaseController {
    private RequestTask loadTask;
    private ActionCallBack callback;

    public GetGiftLoader(Context context) {
        super(context);
    }

    /**
     * Acts only on a task that exists and has not reached FINISHED; before the first request the
     * field is null and nothing happens.
     */
    public void cancelTask() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.onCancel();
        }
    }

    public void receiveGift(final String giftId, ActionCallBack actionCallBack) {
        // The callbacks below read this field when results arrive, not the argument, so results go
        // to whichever listener was registered last.
        callback = actionCallBack;
        // Cancel before loadTask is reassigned; once the field is replaced, the older task can no
        // longer be reached from here.
        cancelTask();
        loadTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public ResultWrapper<GetGiftBean> doInBackground() throws ApiException {
                ResultWrapper<GetGiftBean> result = null;
                try {
                    Type type = new TypeToken<ResultWrapper<GetGiftBean>>() {
                    }.getType();
                    result = ApiClient.receiveGift(type, giftId);
                } catch (Exception e) {
                    // Any failure, parse errors included, becomes this fixed message, so the
                    // original exception and its cause never reach onError.
                    throw new ApiException("数据加载失败");
                }
                return result;
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String resMsg, Object giftCenterBean) {
                handleResult(resMsg, (GetGiftBean) giftCenterBean);
            }

            @Override
            public void onError(String resMsg, ResultWrapper exception) {
                ToastUtils.show(resMsg);
                if (callback != null) {
                    callback.onActionResult(2, resMsg);
                }
            }

            public void handleResult(String resMsg, GetGiftBean receiveBean) {
                if (receiveBean != null) {
                    if (callback != null) {//领取成功
                        callback.onActionResult(1, receiveBean);
                    }
                } else {//领取失败
                    // TextUtils.isEmpty covers both null and "", so an empty resMsg shows a fixed
                    // claim-failed text instead of a blank toast.
                    ToastUtils.show(TextUtils.isEmpty(resMsg) ? "(MixSDK)领取失败" : resMsg);
                    if (callback != null) {
                        callback.onActionResult(2, resMsg);
                    }
                }
            }
        });
        // When DeviceUtils2.isEnabled() is true the task runs on the shared AsyncTask thread pool
        // and may overlap other tasks; otherwise execute() uses the default executor.
        if (DeviceUtils2.isEnabled()) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }
    }
}
