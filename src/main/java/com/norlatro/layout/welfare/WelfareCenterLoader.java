/*
 * Loads welfare center data in the background and reports it through an ActionCallBack.
 * fetchWelfareCenter first cancels any unfinished earlier load, then builds a RequestTask whose
 * doInBackground calls WelfareApi. Its onSuccess or onError turns the result into code 1 with data
 * or code 2 with a message. loadTask tracks only one task, so each new fetch replaces the previous
 * one.
 */
package com.norlatro.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.WelfareCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.WelfareApi;
import com.norlatro.layout.util.DeviceUtils2;

/**
 * @Description 加载福利中心数据
 *
 */
public class WelfareCenterLoader extends BaseController {

    private RequestTask loadTask;

    public WelfareCenterLoader(Context context) {
        super(context);
    }

    /**
     * A task is cancelled only when it exists and has not reached FINISHED; with no task, or a
     * finished one, this does nothing.
     */
    public void cancelLoad() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.onCancel();
        }
    }

    /***
     * @param callBack 获取福利中心数据完成回调（成功和失败）
     **/
    public void fetchWelfareCenter(
            final ActionCallBack callBack,
            final String key,
            final int page,
            final int pageSize
    ) {
        // Stops the earlier task before loadTask is overwritten, since after the next line the old
        // task can no longer be reached to cancel it.
        cancelLoad();
        loadTask = new RequestTask(mContext,
                new RequestCallBack() {
                    @Override
                    public ResultWrapper<WelfareCenterBean> doInBackground() throws ApiException {
                        // Any exception from the request, including parsing, is printed and
                        // rethrown as an ApiException with one fixed message, and the original
                        // cause is not attached.
                        try {
                            return WelfareApi.requestWelfareCenter(new TypeToken<ResultWrapper<WelfareCenterBean>>() {
                            }.getType(), key, page, pageSize);

                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new ApiException("(MixSDK)获取福利中心数据失败，请稍后再试");
                        }
                    }

                    public void deliverBean(String message, WelfareCenterBean data) {
                        // A null payload on the success path is reported as code 2, so the
                        // callback receives code 1 only with non-null data.
                        if (null != data) {
                            if (callBack != null) {
                                callBack.onActionResult(1, data);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onActionResult(2, "数据获取异常");
                            }
                        }
                    }

                    @Override
                    public void onError(String message, ResultWrapper resultWrapper) {
                        // A null or empty message is replaced by the default text before the code
                        // 2 callback.
                        if (TextUtils.isEmpty(message)) {
                            message = "(MixSDK)获取福利中心数据失败，请稍后再试";
                        }
                        if (callBack != null) {
                            callBack.onActionResult(2, message);
                        }
                    }

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onSuccess(String message, Object data) {
                        deliverBean(message, (WelfareCenterBean) data);
                    }
                });
        // When DeviceUtils2.isEnabled() is true, the task runs on the shared thread pool and can
        // run in parallel with other AsyncTasks; otherwise execute() uses the default executor.
        if (DeviceUtils2.isEnabled()) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }
    }
}
