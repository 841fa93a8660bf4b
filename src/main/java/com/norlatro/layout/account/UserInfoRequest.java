/*
 * Fetches the user's profile with a token, merges it into the session and updates the protocol
 * indicators. loadUserInfo cancels any unfinished earlier task and runs ApiClient.getUserInfo in a
 * RequestTask on the thread pool. On success it copies the account, user name and three tokens
 * from the current UserSession info into the fresh one and stores it in UserSession. It then tells
 * the protocol tip and badge listeners held by CallbackManager2 whether to show. The callback
 * receives code 1 with the user info, or code 2 with null.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.Protocol;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.CallbackManager2;
import com.norlatro.layout.api.ApiClient;

import java.lang.reflect.Type;

public class UserInfoRequest extends BaseController{

    /**
     * Tracks the last started task, so a new load can cancel one that is still running.
     */
    RequestTask requestTask;

    public UserInfoRequest(Context context) {
        super(context);
    }

    public void cancelRequest() {
        if (null != requestTask && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    public void loadUserInfo(final String token, final ActionCallBack callBack) {
        cancelRequest(); //先取消之前的请求
        // With the raw RequestCallBack, onSuccess gets an Object that is cast to UserInfo; the
        // TypeToken below decides the type that is actually parsed.
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                ResultWrapper resultWrapper = null;
                try {
                    Type type = new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType();
                    resultWrapper = ApiClient.getUserInfo(type, token);

                } catch (Exception e) {
                    // Stack traces print only in debug mode; the caller only sees a fixed-message
                    // ApiException.
                    if (RuntimeConfig.isDebugMode) {
                        e.printStackTrace();
                    }
                    throw new ApiException("个人信息获取失败");
                }

                return resultWrapper;
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK) 个人信息获取失败！";
                }
                ToastUtils.show(msg);
                // callBack is called without a null check, here and in onSuccess, so callers must
                // pass a non-null one.
                callBack.onActionResult(2, null);
            }

            @Override
            public void onSuccess(String msg, Object data) {
                UserInfo oldUserInfo = UserSession.getUserInfo();
                UserInfo dataUserInfo = (UserInfo) data;
                // The identity and token fields from the session copy overwrite those in the
                // response, so a profile reload keeps the current credentials. If either object is
                // null, no merge happens.
                if (dataUserInfo != null && oldUserInfo != null) {
                    dataUserInfo.setAccount(oldUserInfo.getAccount());
                    dataUserInfo.setUserName(oldUserInfo.getUserName());
                    dataUserInfo.setToken(oldUserInfo.getToken());
                    dataUserInfo.setAccessToken(oldUserInfo.getAccessToken());
                    dataUserInfo.setRefreshToken(oldUserInfo.getRefreshToken());
                }
                // A null result still replaces the session info with null, and in that case no
                // listener is notified.
                UserSession.setUserInfo(dataUserInfo);
                if (null != dataUserInfo) {
                    Protocol protocol = dataUserInfo.getNewProtocol();
                    if (null != protocol) {
                        int visible;
                        // If either flag equals the string "1", both indicators are shown. For
                        // example, user "1" with privacy "0" gives VISIBLE, while "0" with null
                        // gives GONE.
                        if ("1".equals(protocol.getUser()) || "1".equals(protocol.getPrivacy())) {
                            visible = View.VISIBLE;
                        } else {
                            visible = View.GONE;
                        }
                        if (CallbackManager2.getInstance().getProtocolTipListener() != null) {
                            CallbackManager2.getInstance().getProtocolTipListener().onShow(visible);
                        }
                        if (CallbackManager2.getInstance().getProtocolBadgeListener() != null) {
                            CallbackManager2.getInstance().getProtocolBadgeListener().onShow(visible);
                        }
                    } else {
                        // With no protocol object, both indicators are hidden.
                        if (CallbackManager2.getInstance().getProtocolTipListener() != null) {
                            CallbackManager2.getInstance().getProtocolTipListener().onShow(View.GONE);
                        }
                        if (CallbackManager2.getInstance().getProtocolBadgeListener() != null) {
                            CallbackManager2.getInstance().getProtocolBadgeListener().onShow(View.GONE);
                        }
                    }
                }
                callBack.onActionResult(1, dataUserInfo);
            }
        });
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
