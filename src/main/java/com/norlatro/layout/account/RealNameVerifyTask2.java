/*
 * Sends an ID card number for real-name verification and records the result on the current user.
 * verifyRealName cancels any unfinished earlier request and starts a RequestTask. On success, the
 * verified flag from RealNameVerifiedInfo is stored into the UserSession user info when it exists,
 * and the info goes to the callback with code 1. On failure, an error message goes to the callback
 * with code 2.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * 实名认证
 *
 */
public class RealNameVerifyTask2 extends BaseController {

    private RequestTask currentTask;

    public RealNameVerifyTask2(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
            currentTask.onCancel();
        }
    }

    /**
     * idCardNo is captured by the anonymous callback and sent as it is; no format check happens
     * here.
     */
    public void verifyRealName(ActionCallBack callBack, String idCardNo) {
        cancelTask();

        currentTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<RealNameVerifiedInfo> doInBackground() throws ApiException {
                ResultWrapper<RealNameVerifiedInfo> wrapper;
                try {
                    Type type = new TypeToken<ResultWrapper<RealNameVerifiedInfo>>() {

                    }.getType();
                    // The ApiClient call receives the parsed result type together with the ID
                    // number.
                    wrapper = ApiClient.verifyRealName(type, idCardNo);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The cause is printed and replaced with a fixed verification failure message.
                    throw new ApiException("(MixSDK)" + "实名认证失败，请稍后再试");
                }
                return wrapper;
            }

            @Override
            public void onSuccess(String msg, Object o) {
                handleVerified(msg, (RealNameVerifiedInfo) o);
            }

            public void handleVerified(String message, RealNameVerifiedInfo info) {
                // When the session holds no user info, the flag is not stored anywhere and only
                // the callback is told.
                if (UserSession.getUserInfo() != null) {
                    // Keeps the session's verification flag in step with the server reply, so
                    // later reads of UserSession reflect it.
                    UserSession.getUserInfo().setIsIdVerified(info.getIsIdVerified());
                }
                callBack.onActionResult(1, info);
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                // This default text speaks of fetching verification info, unlike the background
                // failure text. It applies only when msg is null or empty.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)" + "获取实名认证信息失败，请稍后再试";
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
