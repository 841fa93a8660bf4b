/*
 * Fetches the service center configuration in the background. Besides reporting to an
 * ActionCallBack, it publishes the result to app-wide singletons: the bean and a visible flag go
 * into ServiceCenterManager, and a "success" message goes out through MixActionNotifier.
 * loadServiceCenter takes no arguments; it calls onCancel on any unfinished earlier task before
 * starting a new RequestTask. Listeners of the notifier get "success" whenever a response arrives,
 * even one without data, but nothing when the request fails.
 */
package com.norlatro.layout.feedback;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ServiceCenterApi;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.util.notify.MixActionNotifier;

import java.lang.reflect.Type;

public class ServiceCenterLoader extends BaseController {

    /**
     * Read when the result arrives, so it belongs to the most recent loadServiceCenter call.
     */
    private ActionCallBack callBack;
    private RequestTask task;

    public ServiceCenterLoader(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    public void loadServiceCenter(ActionCallBack actionCallBack) {
        this.callBack = actionCallBack;

        // Keeps at most one fetch held in the task field.
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack<ServiceCenterBean>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<ServiceCenterBean> doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper<ServiceCenterBean>>() {
                    }.getType();
                    // Any exception from the call becomes an ApiException with a fixed message.
                    return ServiceCenterApi.getServiceCenter(type);
                } catch (Exception e) {
                    throw new ApiException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String msg, ServiceCenterBean data) {
                if (data != null) {
                    // The bean is stored before the notifier posts, so listeners reacting to
                    // "success" can already read it from ServiceCenterManager.
                    ServiceCenterManager.getInstance().setServiceCenterBean(data);
                    ServiceCenterManager.getInstance().setServiceVisible(true);
                    MixActionNotifier.getInstance().postMessage("success");
                    if (callBack != null) {
                        callBack.onActionResult(1, data);
                    }
                } else {
                    // With no data, any previously stored bean is left as it is, yet "success" is
                    // still posted and visibility is still set to true; the caller gets code 2
                    // with msg.
                    ToastUtils.show(msg);
                    MixActionNotifier.getInstance().postMessage("success");
                    ServiceCenterManager.getInstance().setServiceVisible(true);
                    if (callBack != null) {
                        callBack.onActionResult(2, msg);
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // On failure only the toast and the code 2 callback happen, and neither
                // ServiceCenterManager nor the notifier is touched.
                ToastUtils.show(msg);
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        if (DeviceUtils2.isEnabled())
            task.executeOnExecutor(RequestTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
