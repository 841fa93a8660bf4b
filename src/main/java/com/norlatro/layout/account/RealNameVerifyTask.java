/*
 * Submits a real name, an identity-card number, a rand value, a role name and a sign for
 * verification, then maps the server's verdict to toasts, dialogs, session updates and
 * ActionCallBack codes. verifyRealName cancels an unfinished earlier request and starts a
 * RequestTask that calls ApiClient in doInBackground. Its handlers branch on the returned
 * verification state or, on error, on the wrapper's state. A confirmed result saves the submitted
 * name and number to PermissionGuide and, for a logged-in user, to UserSession. Dialogs from every
 * branch share one holder array.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.RealNameInfo;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.dialog.CommonDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.verify.PermissionGuide;

import java.lang.reflect.Type;

public class RealNameVerifyTask extends BaseController {

    private RequestTask task;

    public RealNameVerifyTask(Context context) {
        super(context);
    }
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }


    public void verifyRealName(final ActionCallBack callback, final String realName, final String identityCard, String rand,String roleName,String sign) {
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack<RealNameVerifiedInfo>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<RealNameVerifiedInfo> doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper<RealNameVerifiedInfo>>() {
                    }.getType();
                    return ApiClient.verifyRealName(type, realName, identityCard, rand,roleName,sign);
                } catch (Exception e) {
                    // The stack trace is printed in every build before the cause is replaced by an
                    // ApiException with a fixed message.
                    e.printStackTrace();
                    throw new ApiException("(MixSDK)实名认证失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String desc, RealNameVerifiedInfo data) {
                handleVerifyResult(desc, data);
            }
            // A button listener cannot refer to its dialog inside that dialog's own constructor
            // call, so the dialog is stored here after construction and before show(), and a click
            // always finds it. A later dialog overwrites the slot.
            private final CommonDialog[] dialogHolder = new CommonDialog[1];
            // "0"/"3": failed, "1": verified, "2": submitted and waiting for review
            private void handleVerifyResult(String desc, RealNameVerifiedInfo data) {
                // A null or empty state skips every branch, and so does any other unmatched value,
                // so neither the caller nor the session is told anything.
                if (!TextUtils.isEmpty(data.getIsIdVerified())) {
                    if ("0".equals(data.getIsIdVerified()) || "3".equals(data.getIsIdVerified())) {
                        // A failed state can reach the caller twice: code 2 with "3" right away,
                        // and code 2 with "4" when the dialog button is clicked. The first
                        // callback runs before the session update below, so it still sees the
                        // previous state.
                        ActionCallBack callBack = callback;
                        if (callBack != null) {
                            callBack.onActionResult(2, "3");
                        }
                        // The dialog shows the server description, or a fixed failure text when
                        // the description is empty.
                        final CommonDialog FLFDialog = new CommonDialog(mContext, "提示",
                                TextUtils.isEmpty(desc) ? "认证失败，请检查后提交！" : desc, "", "知道了", null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialogHolder[0].dismiss();  // 关闭对话框
                                if (callback != null) {
                                    callback.onActionResult(2, "4");
                                }
                            }
                        });
                        dialogHolder[0]  = FLFDialog;  // 将 dialog 实例赋值给数组的第一个元素
                        FLFDialog.show();
                        if (MixSDK.isLogin()) {
                            UserSession.getUserInfo().setIsIdVerified(data.getIsIdVerified());
                            UserSession.getUserInfo().setVerifiedData(null);
                        }
                    } else if ("1".equals(data.getIsIdVerified())) {
                        ToastUtils.show(TextUtils.isEmpty(desc) ? "(MixSDK)实名认证成功" : desc);

                        // The name and number come from the method arguments, not from the
                        // response, so they are exactly what was submitted.
                        RealNameInfo realNameInfo = new RealNameInfo();
                        realNameInfo.setRealName(realName);
                        realNameInfo.setIdentityCard(identityCard);
                        PermissionGuide.setVerifiedData(realNameInfo);
                        if (MixSDK.isLogin()) {
                            UserSession.getUserInfo().setIsIdVerified("1");
                            UserSession.getUserInfo().setVerifiedData(realNameInfo.newInstance());
                        }

                        if (callback != null) {
                            callback.onActionResult(1, desc);
                        }
                    } else if ("2".equals(data.getIsIdVerified())) {
                        // Code 5 with the description is sent only on the dialog button click, so
                        // the caller gets no result before that click.
                        PermissionGuide.markVerifyPending();
                        if (MixSDK.isLogin()) {
                            UserSession.getUserInfo().setIsIdVerified("2");
                        }
                        final String message = desc;
                        final CommonDialog FLFDialog = new CommonDialog(mContext, "提示",
                                "已提交实名认证信息，请等待认证结果~", "", "先玩一会", null, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialogHolder[0].dismiss();  // 关闭对话框
                                        if (callback != null) {
                                            callback.onActionResult(5, message);
                                        }
                                    }
                                });
                        dialogHolder[0]  = FLFDialog;  // 将 dialog 实例赋值给数组的第一个元素
                        FLFDialog.show();
                    }
                }

            }

            @Override
            public void onError(String msg, ResultWrapper<RealNameVerifiedInfo> wrapper) {
                // Without a wrapper there is no state to branch on, so only the message, or a
                // fallback when it is empty, is shown and code 2 is sent with null.
                if (wrapper == null) {
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)实名认证失败，请稍后再试" : msg);
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                    return;
                }
                // State "22" puts the message in a dialog whose button sends code 2 with "2". Any
                // other state gets a toast and an immediate code 2 that carries "1" for state "1"
                // and null otherwise.
                if ("22".equals(wrapper.getState())) {
                    final CommonDialog FLFDialog = new CommonDialog(mContext, "提示", msg, "", "知道了", null, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogHolder[0].dismiss();  // 关闭对话框
                            if (callback != null) {
                                callback.onActionResult(2, "2");
                            }
                        }
                    });
                    dialogHolder[0]  = FLFDialog;  // 将 dialog 实例赋值给数组的第一个元素
                    FLFDialog.show();
                } else {
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)实名认证失败，请稍后再试" : msg);
                    if (callback != null) {
                        if (wrapper != null && "1".equals(wrapper.getState())) {
                            callback.onActionResult(2, "1");
                        } else {
                            callback.onActionResult(2, null);
                        }
                    }
                }
            }
        });

        // If DeviceUtils2.isEnabled() is false, execute() uses AsyncTask's default serial
        // executor, so this request queues behind other serially run tasks.
        if (DeviceUtils2.isEnabled()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }
}
