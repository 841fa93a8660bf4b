/*
 * Binds a phone number to a user account, either with an SMS code or with a token, and reports to
 * an ActionCallBack with a result code and null data. The short bindPhone overload and unbindPhone
 * both route into the five-argument bindPhone. bindPhoneExtended instead sends phone, SMS code and
 * token together in one request. Every outcome shows a toast. All methods share one requestTask
 * and one callback field, so each call cancels the previous unfinished request, whichever method
 * started it.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

public class BindPhoneAction extends BaseController {
    private RequestTask requestTask;
    private ActionCallBack callback;

    public BindPhoneAction(Context context) {
        super(context);
    }

    public void cancelRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    public void bindPhone(final String phone, final String userName,final String smsCode, ActionCallBack callback){
        // A null token makes doInBackground take the SMS-code branch.
        bindPhone(phone,userName,smsCode,null,callback);
    }

    /**
     * A non-empty token takes priority: smsCode is then ignored and the token endpoint is used.
     */
    public void bindPhone(final String phone, final String userName, final String smsCode, final String token, final ActionCallBack callback){
        this.callback = callback;
        cancelRequest();
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String result, Object data) {
                // The server's result text is shown if it is non-empty; otherwise a fixed success
                // text is shown.
                ToastUtils.show(TextUtils.isEmpty(result)
                        ? ("(MixSDK)手机绑定成功") :result);
                if (BindPhoneAction.this.callback != null){
                    // The data is null, so callers learn of success only from code 1.
                    BindPhoneAction.this.callback.onActionResult(1,null);
                }
            }

            @Override
            public void onError(String message, ResultWrapper errorResult) {
                // An empty error message falls back to a fixed failure text before the callback
                // gets code 2.
                ToastUtils.show(TextUtils.isEmpty(message)
                        ? ("(MixSDK)绑定手机失败，请稍候重试") : message);
                if (BindPhoneAction.this.callback != null){
                    BindPhoneAction.this.callback.onActionResult(2,null);
                }
            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {}.getType();
                    // TextUtils.isEmpty treats null and "" alike, so an empty token also uses the
                    // SMS-code request.
                    if (TextUtils.isEmpty(token)){
                        return ApiClient.bindPhone(type, phone, userName, smsCode);
                    } else {
                        // smsCode is not sent on this branch.
                        return ApiClient.bindPhoneByToken(type, phone, userName, token);
                    }
                } catch (Exception e) {
                    throw new ApiException("(MixSDK)绑定手机失败，请稍候重试");
                }
            }
        });
        if (DeviceUtils2.isEnabled()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void unbindPhone(String phone, String userName, final String token, ActionCallBack callback){
        // Passing a null smsCode means that a non-empty token issues ApiClient.bindPhoneByToken
        // with phone, userName and token. An empty token issues ApiClient.bindPhone with a null
        // SMS code.
        bindPhone(phone, userName, null, token, callback);
    }

    /**
     * The parameter order starts with username, unlike bindPhone. The request always goes to one
     * endpoint with all four values, whether or not a token is given.
     */
    public void bindPhoneExtended(final String username, final String phone, final String smsCode, final String token, final ActionCallBack callback){
        this.callback = callback;
        cancelRequest();
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String result, Object data) {
                // The success toast is always the fixed text; the server's result string is
                // ignored here.
                ToastUtils.show("(MixSDK)手机绑定成功");
                if (BindPhoneAction.this.callback != null){
                    BindPhoneAction.this.callback.onActionResult(1,null);
                }
            }

            @Override
            public void onError(String message, ResultWrapper errorResult) {
                ToastUtils.show(TextUtils.isEmpty(message)
                        ? ("(MixSDK)绑定手机失败，请稍候重试") : message);
                if (BindPhoneAction.this.callback != null){
                    BindPhoneAction.this.callback.onActionResult(2,null);
                }
            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {}.getType();
                    // username, phone, smsCode and token are forwarded as given, with no empty
                    // checks in this method.
                    return ApiClient.bindPhoneExtended(type, username, phone, smsCode, token);
                } catch (Exception e) {
                    throw new ApiException("(MixSDK)绑定手机失败，请稍候重试");
                }
            }
        });
        if (DeviceUtils2.isEnabled()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
