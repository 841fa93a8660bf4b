/*
 * Runs a two-stage login. First comes a channel login whose request is supplied by the subclass's
 * fetchUserInfo. Then, only when RuntimeConfig.isAutoUpdate is true, comes an aggregated deep
 * login. login wraps the caller's callback twice: the channel result is stored in channelUser and
 * either returned in a map under KEY_CHANNEL or used to start deepLogin. The deep-login result
 * becomes juheUser and is added under KEY_JUHE. Each stage keeps its own task field, so cancelAll
 * can stop either one, and a failure in either stage reaches the caller with that stage's code and
 * data.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pudding.net28.PuddingException;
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
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.messagecollect.CollectManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

public abstract class LoginAction extends BaseController {
    private RequestTask loginTask;
    /**
     * Typed as BaseRequest so it can hold either RequestTypeZero or RequestTypeOne.
     */
    private BaseRequest deepLoginTask;
    /**
     * Set only when a channel login succeeds; deepCallback later reads it to build the result map.
     */
    UserInfo channelUser;
    UserInfo juheUser;
    /**
     * Public and set at the start of login, before fetchUserInfo runs on the background thread.
     */
    public String username;
    public String password;

    private void cancelLoginTask() {
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.onCancel();
        }
    }
    private void cancelDeepLoginTask() {
        if (deepLoginTask != null && deepLoginTask.getStatus() != AsyncTask.Status.FINISHED) {
            deepLoginTask.onCancel();
        }
    }

    /**
     * pass here is the channel user's token, not a password, and is sent together with the device
     * IMEI.
     */
    private void deepLogin(String username,String pass,ActionCallBack callback){
        cancelDeepLoginTask();
        RequestCallBack requestCallBack = new RequestCallBack() {

            @Override
            public void onPreExecute() {}

            @Override
            public void onSuccess(String result, Object data) {
                // The callback parameter is used directly, with no null check, unlike the
                // single-request actions.
                callback.onActionResult(1,(DeepLoginResponse) data);
            }

            @Override
            public void onError(String message, ResultWrapper errorResult) {
                // An empty message falls back to a fixed text before the toast.
                message = TextUtils.isEmpty(message) ? ("(MixSDK)聚合登陆异常，请检查网络是否正常，稍后重试！") : message;
                ToastUtils.show(message);

                // Null data is sent, so login's caller receives code 2 with null from a failed
                // deep login.
                callback.onActionResult(2,null);

            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    // The IMEI is read on the background thread, and any exception there is caught
                    // by the surrounding try.
                    String imei = DeviceUtils2.getIMEI(mContext);

                    return ApiClient.deepLogin(DeepLoginResponse.class, username, pass, imei);

                } catch (Exception e) {
                    throw new ApiException("登陆异常，请检查网络是否正常，稍后重试！");
                }
            }
        };
        // MixSDK.isV2JHState() chooses which request class runs the same callback.
        if(MixSDK.isV2JHState()) {
            deepLoginTask = new RequestTypeZero(mContext, requestCallBack);
        }else {
           deepLoginTask = new RequestTypeOne(mContext, requestCallBack);
        }

        if (DeviceUtils2.isEnabled()) {
            deepLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            deepLoginTask.execute();
        }
    }


    private void loginChannel(final ActionCallBack callback) {
        cancelLoginTask();
        loginTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String result, Object data) {
                handleResult(result, (UserInfo) data);
            }

            @Override
            public void onError(String message, ResultWrapper errorResult) {
                // An inLimit of "1" suppresses only the toast; the failure event and the code 2
                // callback still follow.
                if (errorResult != null && !TextUtils.isEmpty(errorResult.getInLimit())
                        && "1".equals(errorResult.getInLimit())) {// inLimit == 1 时不提示
                } else {
                    message = TextUtils.isEmpty(message) ? ("(MixSDK)登陆异常，请检查网络是否正常，稍后重试！") : message;
                    ToastUtils.show(message);
                }
                // The login event is keyed by signKey when isAutoUpdate is set, otherwise by
                // appChannelCode; the same flag decides whether a deep login follows.
                if(RuntimeConfig.isAutoUpdate){
                    CollectManager.getInstance().onEventLogin(AppConstants.signKey, false);
                }else {
                    CollectManager.getInstance().onEventLogin(AppConstants.appChannelCode, false);
                }
                // The whole errorResult, which may be null, is passed as data.
                callback.onActionResult(2,errorResult);

            }

            public void handleResult(String message, UserInfo data) {
                // The success event is recorded after the callback returns, using the same key
                // choice as the failure path.
                callback.onActionResult(1,data);
                if(RuntimeConfig.isAutoUpdate){
                    CollectManager.getInstance().onEventLogin(AppConstants.signKey, true);
                }else {
                    CollectManager.getInstance().onEventLogin(AppConstants.appChannelCode, true);
                }

            }

            @Override
            public ResultWrapper<UserInfo> doInBackground() throws ApiException {
                try {
                    // The subclass performs the actual request, and every checked exception it
                    // declares is wrapped into one ApiException.
                    return LoginAction.this.fetchUserInfo();
                } catch (Exception e) {
                    throw new ApiException("登陆异常，请检查网络是否正常，稍后重试！");
                }
            }
        });
        if (DeviceUtils2.isEnabled()) {
            loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loginTask.execute();
        }
    }

    public LoginAction(Context context) {
        super(context);
    }

    /**
     * Cancels both stages; each task is cancelled only if it is not FINISHED.
     */
    public void cancelAll() {
        cancelLoginTask();
        cancelDeepLoginTask();
    }

    public abstract ResultWrapper<UserInfo> fetchUserInfo() throws PuddingException,
            IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException;

    // 渠道登陆，按配置再进行聚合登陆
    public void login(final ActionCallBack callback,String username,String password){

        this.username = username;
        this.password = password;

        ActionCallBack deepCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // On deep-login success, the response's token and username are copied into a new
                // juheUser.
                if(resultCode==1){
                    DeepLoginResponse response = (DeepLoginResponse) data;
                    juheUser=new UserInfo();
                    juheUser.setToken(response.getToken());
                    juheUser.setUserName(response.getUsername());
                    // The map pairs the current channelUser with the new juheUser.
                    Map<String, UserInfo> map=new HashMap<>();
                    map.put("KEY_CHANNEL",channelUser);
                    map.put("KEY_JUHE",juheUser);
                    callback.onActionResult(1,map);
                }else{
                    callback.onActionResult(resultCode,data);
                }
            }
        };

        loginChannel(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {

                if(resultCode==1){
                    channelUser=(UserInfo)data;
                    if(RuntimeConfig.isAutoUpdate==true){
                        // Example: a channel user "u1" with token "t1" leads to deepLogin("u1",
                        // "t1", deepCallback), and the caller then gets code 1 with both
                        // KEY_CHANNEL and KEY_JUHE.
                        deepLogin(channelUser.getUserName(),channelUser.getToken(),deepCallback);

                    }else{
                        // Without a deep login the map holds only KEY_CHANNEL, so callers must
                        // allow KEY_JUHE to be absent.
                        Map<String, UserInfo> map=new HashMap<>();
                        map.put("KEY_CHANNEL",channelUser);
                        callback.onActionResult(1,map);
                    }
                }else{
                    // 渠道登陆失败回调
                    callback.onActionResult(resultCode,data);
                }
            }
        });
    }
}
