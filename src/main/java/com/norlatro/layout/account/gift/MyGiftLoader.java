/*
 * Loads one page of the current user's gifts in the background. Each loadMyGifts call cancels the
 * previous request if it is unfinished, then starts a RequestTask that calls ApiClient.getMyGifts
 * with the page and page size. The ActionCallBack stored in the callback field receives code 1
 * with the MyGiftBean, or code 2 with resMsg after a toast.
 */
package com.norlatro.layout.account.gift;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.giftcenter.MyGiftBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class MyGiftLoader extends BaseController {
    private RequestTask loadTask;
    private ActionCallBack callback;

    public MyGiftLoader(Context context) {
        super(context);
    }

    /**
     * No-op when no request has started or the last one is FINISHED; otherwise it passes the task
     * to onCancel.
     */
    public void cancelTask() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.onCancel();
        }
    }

    /**
     * The final parameters let the anonymous callback capture page and pageSize; they are sent as
     * given, so paging bounds rest with the server.
     */
    public void loadMyGifts(final int page, final int pageSize, ActionCallBack actionCallBack) {
        callback = actionCallBack;
        // Done before loadTask is replaced, because the earlier unfinished task could not be
        // reached afterwards.
        cancelTask();
        loadTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public ResultWrapper<MyGiftBean> doInBackground() throws ApiException {
                ResultWrapper<MyGiftBean> myGiftBean = null;
                try {
                    Type type = new TypeToken<ResultWrapper<MyGiftBean>>() {
                    }.getType();
                    myGiftBean = ApiClient.getMyGifts(type, page, pageSize);
                } catch (Exception e) {
                    // The real exception is swallowed; callers only ever see this fixed
                    // load-failed message.
                    throw new ApiException("数据加载失败");
                }
                return myGiftBean;
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String resMsg, Object myGiftBean) {
                handleResult(resMsg, (MyGiftBean) myGiftBean);
            }

            @Override
            public void onError(String resMsg, ResultWrapper exception) {
                ToastUtils.show(resMsg);
                if (callback != null) {
                    callback.onActionResult(2, resMsg);
                }
            }

            public void handleResult(String resMsg, MyGiftBean result) {
                // A null MyGiftBean is handled the same as an error: toast, then code 2.
                if (result != null) {
                    if (callback != null) {
                        callback.onActionResult(1, result);
                    }
                } else {
                    ToastUtils.show(resMsg);
                    if (callback != null) {
                        callback.onActionResult(2, resMsg);
                    }
                }
            }
        });
        // A true DeviceUtils2.isEnabled() lets the task run on the parallel thread pool; otherwise
        // execute() uses the default executor.
        if (DeviceUtils2.isEnabled()) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }
    }
}
