/*
 * Loads extra user information from ApiClient.getUserOtherInfo on a background task and passes it
 * through unchanged. loadUserOtherInfo cancels any unfinished earlier task and starts a new
 * RequestTask on the thread pool. It reports code 1 with the parsed UserOtherInfo, or shows a
 * toast and reports code 2 with null.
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
import com.norlatro.layout.bean.UserOtherInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.api.ApiClient;

import java.lang.reflect.Type;

public class UserOtherInfoRequest extends BaseController {

    /**
     * Holds the last started task, so the next load or an explicit cancelRequest can stop it while
     * it is unfinished.
     */
    RequestTask requestTask;

    public UserOtherInfoRequest(Context context) {
        super(context);
    }

    public void cancelRequest() {
        if (null != requestTask && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    public void loadUserOtherInfo(final ActionCallBack callBack) {
        cancelRequest(); //先取消之前的请求
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                ResultWrapper resultWrapper = null;
                try {
                    // The TypeToken fixes the parse target as ResultWrapper<UserOtherInfo>;
                    // onSuccess receives that payload as a plain Object.
                    Type type = new TypeToken<ResultWrapper<UserOtherInfo>>() {
                    }.getType();
                    resultWrapper = ApiClient.getUserOtherInfo(type);

                } catch (Exception e) {
                    // Debug builds print the cause, and every build rethrows it as an ApiException
                    // with a fixed message.
                    if (RuntimeConfig.isDebugMode) {
                        e.printStackTrace();
                    }
                    throw new ApiException("用户附加信息获取失败");
                }

                return resultWrapper;
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                // A missing message falls back to a default text, which is shown as a toast before
                // the callback is called; the callback must be non-null.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)用户附加信息获取失败！";
                }
                ToastUtils.show(msg);
                callBack.onActionResult(2, null);
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The payload goes to the caller uncast and unchecked, so a null data value
                // arrives as null with code 1.
                callBack.onActionResult(1, data);
            }
        });
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



}
