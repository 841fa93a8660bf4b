/*
 * Chains two network requests for account creation: a channel register, then a deep login made
 * with the username and token the register returned. loginWithJuhe drives the chain through nested
 * ActionCallBacks. It hands its caller a map keyed KEY_CHANNEL, plus KEY_JUHE when the deep login
 * ran. The two requests are held in separate fields so each can be cancelled on its own. The
 * channel and juhe UserInfo results sit in fields shared between the callbacks, and register
 * outcomes are also reported to CollectManager.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.BaseRequest;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.RequestTypeOne;
import com.norlatro.layout.base.RequestTypeZero;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.DeepLoginResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.messagecollect.CollectManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the channel register and, when RuntimeConfig.isAutoUpdate is set, a follow-up deep login.
 * Results use code 1 for success and 2 for failure.
 */
public class LoginTask extends BaseController {

    /**
     * Only register writes this field; cancelTask and cancelRegisterTask both act on it.
     */
    private RequestTask registerTask;
    /**
     * Typed as BaseRequest because deepLogin may store either a RequestTypeZero or a
     * RequestTypeOne here.
     */
    private BaseRequest deepLoginTask;

    /**
     * Written on the register success path in loginWithJuhe and read later by the deep-login
     * callback when it builds the result map.
     */
    UserInfo channelUserInfo;
    /**
     * Built fresh from the deep-login response's token and username on each successful deep login.
     */
    UserInfo juheUserInfo;

    public LoginTask(Context context) {
        super(context);
    }

    private void cancelRegisterTask() {
        if (registerTask != null && registerTask.getStatus() != AsyncTask.Status.FINISHED) {
            registerTask.onCancel();
        }
    }

    /**
     * Not reached from cancelTask; only a new deepLogin call cancels an unfinished deep login.
     */
    private void cancelDeepLoginTask() {
        if (deepLoginTask != null && deepLoginTask.getStatus() != AsyncTask.Status.FINISHED) {
            deepLoginTask.onCancel();
        }
    }

    /**
     * Posts to the register endpoints: registerWithCode when smsCode is non-empty, otherwise
     * register. A newer call cancels one still running.
     */
    private void register(final String username, final String password, final String smsCode, final ActionCallBack callBack) {

        cancelRegisterTask();
        registerTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<UserInfo> doInBackground() throws ApiException {
                try {
                    // The TypeToken keeps the UserInfo type argument, so the response can be
                    // parsed as ResultWrapper<UserInfo> rather than a raw wrapper.
                    Type type = new TypeToken<ResultWrapper<UserInfo>>() {}.getType();
                    if (TextUtils.isEmpty(smsCode)) {
                        return ApiClient.register(type, username, password);
                    } else {
                        return ApiClient.registerWithCode(type, username, password, smsCode);
                    }
                } catch (Exception e) {
                    // Any exception, network or parsing, becomes ApiException with a fixed
                    // message, and no stack trace is printed.
                    throw new ApiException("注册异常，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onSuccess(String message, Object resultData) {
                UserInfo info = (UserInfo) resultData;
                onLoginSuccess(message, info);
            }

            protected void onLoginSuccess(String message, UserInfo info) {
                // callBack is called without a null check, so register needs a non-null one. It
                // runs before the register event is recorded, so any deep login it starts is
                // launched before CollectManager hears of the success.
                callBack.onActionResult(1, info);
                // The event is keyed by signKey when auto update is on and by appChannelCode
                // otherwise; onError makes the same choice with false.
                if (RuntimeConfig.isAutoUpdate) {
                    CollectManager.getInstance().onEventRegister(AppConstants.signKey, true);
                } else {
                    CollectManager.getInstance().onEventRegister(AppConstants.appChannelCode, true);
                }
            }

            @Override
            public void onError(String message, ResultWrapper resultWrapper) {
                if (TextUtils.isEmpty(message)) {
                    message = "(MixSDK)注册异常，请检查网络是否正常，稍后重试！";
                }
                // The message is only shown as a toast; the callback receives code 2 with null, so
                // callers never see the text.
                ToastUtils.show(message);
                if (RuntimeConfig.isAutoUpdate) {
                    CollectManager.getInstance().onEventRegister(AppConstants.signKey, false);
                } else {
                    CollectManager.getInstance().onEventRegister(AppConstants.appChannelCode, false);
                }
                callBack.onActionResult(2, null);
            }

        });
        if (DeviceUtils2.isEnabled()) {
            registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            registerTask.execute();
        }
    }

    /**
     * Cancels only the channel register request; a running deep login is left alone.
     */
    public void cancelTask(){
        if (registerTask != null && registerTask.getStatus() != AsyncTask.Status.FINISHED) {
            registerTask.onCancel();
        }
    }

    private void deepLogin(final String username, final String token, final ActionCallBack callback) {
        cancelDeepLoginTask();
        RequestCallBack requestCallBack = new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    // Unlike register, the response class is passed directly, and the device IMEI
                    // from DeviceUtils2 is sent along with the username and token.
                    return ApiClient.deepLogin(DeepLoginResponse.class, username, token, DeviceUtils2.getIMEI(mContext));
                }catch (Exception e) {
                    throw new ApiException("注册异常，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onSuccess(String message, Object resultData) {
                DeepLoginResponse response = (DeepLoginResponse) resultData;
                callback.onActionResult(1, response);
            }

            @Override
            public void onError(String message, ResultWrapper resultWrapper) {
                if (TextUtils.isEmpty(message)) {
                    message = "(MixSDK)聚合登陆异常，请检查网络是否正常，稍后重试！";
                }
                ToastUtils.show(message);
                // As with register, failure hands null to the callback and shows the message only
                // as a toast.
                callback.onActionResult(2, null);
            }

        };

        // MixSDK.isV2JHState() picks the request class; both receive the same RequestCallBack, so
        // the handling above applies either way.
        if (MixSDK.isV2JHState()) {
            deepLoginTask = new RequestTypeZero(mContext, requestCallBack);
        } else {
            deepLoginTask = new RequestTypeOne(mContext, requestCallBack);
        }

        if (DeviceUtils2.isEnabled()) {
            deepLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            deepLoginTask.execute();
        }
    }

    // Channel register first; when enabled, follow up with the aggregated (juhe) login
    public void loginWithJuhe(final String username, final String password, final String smsCode, final ActionCallBack callback) {
        // This callback is built before register runs. It reads channelUserInfo, which the
        // channel-register success handler assigns before starting the deep login.
        final ActionCallBack deepLoginCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object resultData) {
                if (resultCode == 1) {
                    // resultData is the DeepLoginResponse that deepLogin's onSuccess passed on.
                    DeepLoginResponse response = (DeepLoginResponse) resultData;
                    juheUserInfo = new UserInfo();
                    juheUserInfo.setToken(response.getToken());
                    juheUserInfo.setUserName(response.getUsername());
                    // A new map on each success: KEY_CHANNEL holds the register result and
                    // KEY_JUHE the deep-login user.
                    Map<String, UserInfo> map = new HashMap<>();
                    map.put("KEY_CHANNEL", channelUserInfo);
                    map.put("KEY_JUHE", juheUserInfo);
                    callback.onActionResult(1, map);
                } else {
                    // A deep-login failure is forwarded with its code and data, which deepLogin
                    // sets to 2 and null.
                    callback.onActionResult(resultCode, resultData);
                }
            }
        };


        register(username, password, smsCode, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object resultData) {
                if (resultCode == 1) {
                    channelUserInfo = (UserInfo) resultData;
                    if (RuntimeConfig.isAutoUpdate) {
                        // Starts the second request with the register's username and token; the
                        // caller's callback fires only when deepLogin reports back.
                        deepLogin(channelUserInfo.getUserName(), channelUserInfo.getToken(), deepLoginCallback);
                    } else {
                        // Without auto update the map carries only KEY_CHANNEL, so callers must
                        // treat KEY_JUHE as possibly absent.
                        Map<String, UserInfo> map = new HashMap<>();
                        map.put("KEY_CHANNEL", channelUserInfo);
                        callback.onActionResult(1, map);
                    }
                } else {
                    // A channel-register failure is passed through unchanged, and no deep login is
                    // attempted.
                    callback.onActionResult(resultCode, resultData);
                }
            }
        });
    }

}
