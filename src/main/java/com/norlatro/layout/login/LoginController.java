/*
 * Runs a multi-step sign-in. Each public entry point wraps a LoginAction (password, account token
 * or box token) and passes it to waitForLoginResult, which shows a progress dialog, waits two
 * seconds and then runs the action unless the user has cancelled. A successful result is a map of
 * two UserInfo objects. It first goes to the entry point's callback, which saves the account, and
 * then through a chain of account-state checks: pending cancellation, privacy agreement, real-name
 * status and forced phone binding. Each check is a dialog whose callback picks the next step. The
 * cancelled flag and pendingTask are shared between the cancel button and the delayed login run.
 */
package com.norlatro.layout.login;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.account.AccountRefreshRequest;
import com.norlatro.layout.account.AdvertTask;
import com.norlatro.layout.account.AgreementTask;
import com.norlatro.layout.account.BoxTokenUserInfoRequest;
import com.norlatro.layout.account.LoginAction;
import com.norlatro.layout.account.RealNameVerifyTask2;
import com.norlatro.layout.account.RevokeAccountTask;
import com.norlatro.layout.account.UserInfoLoader;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.data.AccountStore;
import com.norlatro.layout.data.ChannelPrefs;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.dialog.account.AccountLoginDialog;
import com.norlatro.layout.permission.PermissionGuide;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.CallbackManager;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.util.WebSettingsHelper;

import java.util.HashMap;

public class LoginController {

    


    public LoginController() {

    }


    /**
     * 初始化悬浮窗及登录后的功能模块
     */
    private void initSdk(Context context) {
        // On API 23+ with a target of 23+, the float window is shown only if overlay permission is
        // granted; otherwise it is silently skipped. Below that level it is shown without a check.
        // An exception from the check is only printed, so the module setup below still runs.
        if (Build.VERSION.SDK_INT >= 23 && context.getApplicationInfo().targetSdkVersion >= 23) {
            try {
                if (Settings.canDrawOverlays(context)) {
                    DialogHelper.getInstance().showFloatWindow(context);
                }
            } catch (Exception es) {
                es.printStackTrace();
            }

        } else {
            DialogHelper.getInstance().showFloatWindow(context);
        }
        // These modules are set up whether or not the float window appeared. The permission guide
        // runs only when certification is enabled.
        DialogManager.getInstance().initNoticeAndGift(context, null);
        DialogManager.getInstance().initChat(context, null);
        DialogManager.getInstance().initToolbox(context, null);
        DialogManager.getInstance().initServiceCenter(context);
        if (UserSession.isCertificationEnabled()) {
            PermissionGuide.requestPermissions(context);
        }
    }

    /**
     * Set to true by the progress dialog's cancel button and reset to false at the start of each
     * waitForLoginResult. It is checked both before the delayed login starts and when its result
     * arrives, so a result that comes back after a cancel is dropped.
     */
    private boolean cancelled = false;

    /**
     * 根据登录后的返回结果，处理账号的状态
     *
     * @param jhUserInfo  聚合的用户信息
     */
    private void handleAccountState(final Context context, final UserInfo oldUserInfo, final UserInfo jhUserInfo) {

        // The progress dialog is closed first so the tip, agreement or real-name dialogs that
        // follow are not stacked over it.
        DialogManager2.getInstance().dismissLoginingDialog();

        // A cancellationStatus of "1" shows a tip dialog with two buttons. The first revokes the
        // pending cancellation. The second returns to the login page with the account filled in.
        if ("1".equals(oldUserInfo.getCancellationStatus())) {
            //显示注销窗口
            DialogManager2.getInstance().showLoginTipDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogManager2.getInstance().showLoadingDialog(context, "正在撤销你的注销申请");
                    // On code 1 the flow continues down the same agreement/real-name branch as an
                    // account with no pending cancellation. On failure the tip dialog stays open
                    // so the user can retry, and the toast shows the server text when data is a
                    // String.
                    new RevokeAccountTask(context).revokeAccount(new ActionCallBack() {
                        @Override
                        public void onActionResult(int actionCode, Object data) {
                            DialogManager2.getInstance().dismissLoadingDialog();
                            if (actionCode == 1) {
                                DialogManager2.getInstance().dismissLoginingDialog();
                                DialogManager2.getInstance().dismissLoginTipDialog();
                                // When agreePrivacy is not "1", the agreement dialog comes first.
                                // Accepting it leads on to checkRealName.
                                if (!"1".equals(oldUserInfo.getAgreePrivacy())) {
                                    redirectToRealName(context, oldUserInfo, jhUserInfo);
                                } else {
                                    checkRealName(context, oldUserInfo, jhUserInfo);
                                }
                            } else {
                                String tip = "(MixSDK)注销申请撤销失败,请稍后重试";
                                if (data != null && data instanceof String) {
                                    tip = String.valueOf(data);
                                }
                                ToastUtils.show(tip);
                            }
                        }
                    }, oldUserInfo.getUserName(), oldUserInfo.getAccessToken());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager2.getInstance().dismissLoginTipDialog();
                    showLoginPage(context, oldUserInfo.getAccount());
                }
            });
        } else {
            // This is the same branch as after a successful revoke.
            UserInfo userInfo = oldUserInfo;
            if (!"1".equals(userInfo.getAgreePrivacy())) {
                redirectToRealName(context, oldUserInfo, jhUserInfo);
            } else {
                checkRealName(context, oldUserInfo, jhUserInfo);
            }
        }
    }


    /**
     * When isShiWan is true, completeLogin has already run without initSdk, so success here only
     * calls initSdk and failure logs the account out. When it is false, the login is not finished
     * yet: success completes it with initSdk and failure cancels it.
     */
    private void verifyAndContinue(final Context context, final UserInfo oldUserInfo, final UserInfo jhUserInfo, final boolean isShiWan) {
        DialogManager2.getInstance().showUserInfoDialog(context, oldUserInfo, false, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (isShiWan) {
                    if (1 == actionCode) {
                        initSdk(context);
                    } else {
                        MixSDK.logoutAccount();
                    }
                } else {
                    if (1 == actionCode) {
                        completeLogin(context, oldUserInfo, jhUserInfo, true);
                    } else {
                        cancelLogin();
                    }
                }
            }
        });
    }

    /**
     * The login request currently in flight. It is cancelled and cleared before it is replaced and
     * when the cancel button is pressed, so this controller keeps at most one request live.
     */
    private LoginAction pendingTask;

    private void waitForLoginResult(final Context context, final String account, final LoginAction loginAction, final ActionCallBack callback, final String inviteCode, final String scene) {
        // Cancelling marks the run cancelled, stops any request in flight, closes the dialog and
        // falls back to UserSession.loginWithSavedAccount.
        View.OnClickListener loginCancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelled = true;
                //停止尚未完成的登录请求
                if (pendingTask != null) {
                    pendingTask.cancelAll();
                    pendingTask = null;
                }
                DialogManager2.getInstance().dismissLoginingDialog();
                UserSession.loginWithSavedAccount(context);
            }
        };
        // The account login dialog is replaced by the progress dialog, which shows the account
        // being signed in.
        DialogManager2.getInstance().dismissAccountLoginDialog();
        DialogManager2.getInstance().showLoginingDialog(context, account, loginCancelListener);

        //开始登录
        cancelled = false;
        // The no-arg Handler binds to the calling thread's Looper, so this must be called on a
        // thread that has one. After 2000 ms the request starts only if the run was not cancelled
        // and the progress dialog is still up, which gives the user a window to cancel before
        // anything is sent.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!cancelled && DialogManager2.getInstance().isLoginingDialogShowing()) {

                    //停止尚未完成的登录请求
                    if (pendingTask != null) {
                        pendingTask.cancelAll();
                        pendingTask = null;
                    }
                    pendingTask = loginAction;
                    // inviteCode and scene are null on a first attempt from the entry points. They
                    // are filled in only on the retry after a captcha.
                    pendingTask.login(new ActionCallBack() {
                        @Override
                        public void onActionResult(int actionCode, Object data) {
                            if (actionCode == 1) {
                                if (!cancelled && DialogManager2.getInstance().isLoginingDialogShowing()) {
                                    // A result must be a HashMap keyed "KEY_CHANNEL" and
                                    // "KEY_JUHE". Any other type cancels the login.
                                    if (data instanceof HashMap) {
                                        HashMap<String, UserInfo> hashMap = (HashMap) data;

                                        UserInfo oldUserInfo = hashMap.get("KEY_CHANNEL");
                                        UserInfo jhUserInfo = hashMap.get("KEY_JUHE");
                                        if (oldUserInfo != null) {
                                            // The channel record's forceBindPhone "1" is kept in
                                            // the session, where checkRealNameVerified later reads
                                            // it.
                                            UserSession.getNowTimeInfo().setForceBindPhoneByLogin("1".equals(oldUserInfo.getForceBindPhone()));
                                        }
                                        UserSession.getNowTimeInfo().isForceBindPhoneByRegister();

                                        // The entry point's callback runs before the state checks,
                                        // so the account is already saved to AccountStore even if
                                        // the user cancels at a later dialog.
                                        callback.onActionResult(1, oldUserInfo);
                                        UserInfo loginInfo = new UserInfo(oldUserInfo, false);
                                        loginInfo.setAccount(account);
                                        UserInfo userInfo = UserInfo.getUserInfoByJH(jhUserInfo);
                                        handleAccountState(context, loginInfo, userInfo);

                                    } else {
                                        cancelLogin();
                                    }
                                }

                            } else {
                                //登录失败
                                if (data instanceof ResultWrapper
                                        && "1".equals(((ResultWrapper) data).getInLimit())) {

                                    DialogManager2.getInstance().showCaptchaDialog(context, new ActionCallBack() {
                                        @Override
                                        public void onActionResult(int actionCode, Object data) {
                                            if (1 == actionCode) {
                                                String inviteCode = (String) data;
                                                waitForLoginResult(context, account, loginAction, callback, inviteCode, UserSession.getNowTimeInfo().getScene());
                                            } else {
                                                showLoginPage(context, account);
                                            }
                                        }
                                    }, false);
                                } else {
                                    showLoginPage(context, account);
                                }
                            }
                        }
                    }, inviteCode, scene);
                }
            }
        }.sendEmptyMessageDelayed(0, 2000);
    }

    
    /**
     * isIdVerified "1" or "2" counts as verified. When isAuthTimingLogin is on,
     * completeLogin(false) runs first so the game receives its login callback, and the next dialog
     * then runs with isShiWan true. For example: unverified, forced binding on, no phone and
     * timing-login on gives completeLogin(false) followed by verifyPhone(true). With timing-login
     * off, the same case gives only verifyPhone(false).
     */
    private void checkRealNameVerified(RealNameVerifiedInfo flag, Context context, UserInfo oldUserInfo, UserInfo jhUserInfo) {
        if (!"1".equals(flag.getIsIdVerified()) && !"2".equals(flag.getIsIdVerified())) {
            //未认证
            if (UserSession.getNowTimeInfo().isForceBindPhoneByLogin()) {
                //登录时强制绑定
                if (TextUtils.isEmpty(oldUserInfo.getBindingPhone())) {
                    //未绑定
                    if (UserSession.isAuthTimingLogin()) {
                        //登录时校验
                        completeLogin(context, oldUserInfo, jhUserInfo, false);
                        verifyPhone(context, oldUserInfo, jhUserInfo, true);
                    } else {
                        verifyPhone(context, oldUserInfo, jhUserInfo, false);
                    }

                } else {
                    //已绑定
                    if (UserSession.isAuthTimingLogin()) {
                        //登录时校验
                        completeLogin(context, oldUserInfo, jhUserInfo, false);
                        confirmAccountAction(context, oldUserInfo, jhUserInfo, true);
                    } else {
                        confirmAccountAction(context, oldUserInfo, jhUserInfo, false);
                    }

                }
            } else {
                if (UserSession.isAuthTimingLogin()) {
                    completeLogin(context, oldUserInfo, jhUserInfo, false);
                    confirmAccountAction(context, oldUserInfo, jhUserInfo, true);
                } else {
                    confirmAccountAction(context, oldUserInfo, jhUserInfo, false);
                }

            }
        } else {
            //已经实名认证
            if (UserSession.getNowTimeInfo().isForceBindPhoneByLogin() && TextUtils.isEmpty(oldUserInfo.getBindingPhone())) {
                if (UserSession.isAuthTimingLogin()) {
                    completeLogin(context, oldUserInfo, jhUserInfo, false);
                    verifyAndContinue(context, oldUserInfo, jhUserInfo, true);
                } else {
                    verifyAndContinue(context, oldUserInfo, jhUserInfo, false);
                }
            } else {
                completeLogin(context, oldUserInfo, jhUserInfo, true);
            }
        }
    }

    /**
     * The agreement is requested with argument 3. Accepting the privacy dialog moves on to
     * checkRealName and refusing it cancels the login. A load failure shows the server message
     * when it is a String and returns to the login page.
     */
    private void redirectToRealName(final Context context, final UserInfo oldUserInfo, final UserInfo jhUserInfo) {
        //未同意协议：先显示协议，同意后继续
        DialogManager2.getInstance().showLoadingDialog(context, "加载中...");
        new AgreementTask(context).requestAgreement(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                DialogManager2.getInstance().dismissLoadingDialog();
                if (actionCode == 1 && data instanceof AgreementInfo) {
                    DialogManager2.getInstance().showPrivacyDialog(context, oldUserInfo, (AgreementInfo) data, new ActionCallBack() {
                        @Override
                        public void onActionResult(int actionCode, Object data) {
                            if (actionCode == 1) {
                                checkRealName(context, oldUserInfo, jhUserInfo);
                            } else {
                                cancelLogin();
                            }
                        }
                    });
                } else {
                    ToastUtils.show(data instanceof String ? (String) data : "(MixSDK)协议加载失败，请稍后重试");
                    showLoginPage(context, oldUserInfo.getAccount());
                }
            }
        }, 3);
    }

    /**
     * The code dialog is opened with type 1 for the user name. Code 1 moves forward, code 12
     * switches to confirmAccountAction with the same isShiWan, and any other code takes the
     * failure path.
     */
    private void verifyPhone(final Context context, final UserInfo oldUserInfo, final UserInfo jhUserInfo, final boolean isShiWan) {
        DialogManager2.getInstance().showCodeDialog(context, 1, oldUserInfo.getUserName(), new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (isShiWan) {
                    if (actionCode == 1) {
                        initSdk(context);
                    } else if (actionCode == 12) {
                        confirmAccountAction(context, oldUserInfo, jhUserInfo, true);
                    } else {
                        MixSDK.logoutAccount();
                    }
                } else {
                    if (1 == actionCode) {
                        completeLogin(context, oldUserInfo, jhUserInfo, true);
                    } else if (actionCode == 12) {
                        confirmAccountAction(context, oldUserInfo, jhUserInfo, false);
                    } else {
                        cancelLogin();
                    }
                }
            }
        });
    }


    /**
     * The server is queried only when certification is enabled; otherwise the login completes at
     * once with initSdk. A result that is not a RealNameVerifiedInfo cancels the login whatever
     * actionCode was returned.
     */
    private void checkRealName(final Context context, final UserInfo oldUserInfo, final UserInfo jhUserInfo) {

        if (UserSession.isCertificationEnabled()) {
            DialogManager2.getInstance().showLoadingDialog(context, "加载中...");
            new RealNameVerifyTask2(context).verifyRealName(new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object flag) {
                    DialogManager2.getInstance().dismissLoadingDialog();
                    if (flag instanceof RealNameVerifiedInfo && null != flag) {
                        checkRealNameVerified((RealNameVerifiedInfo) flag, context, oldUserInfo, jhUserInfo);
                    } else {
                        cancelLogin();
                    }
                }
            }, oldUserInfo.getUserName());
        } else {
            completeLogin(context, oldUserInfo, jhUserInfo, true);
        }
    }

    /**
     * Opens the login dialog with true and 1 for the user name. The callback follows the same
     * isShiWan split as verifyAndContinue.
     */
    private void confirmAccountAction(final Context context, final UserInfo oldUserInfo, final UserInfo jhUserInfo, final boolean isShiWan) {
        DialogManager2.getInstance().showLoginDialog(context, true, 1, oldUserInfo.getUserName(), new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (isShiWan) {
                    if (actionCode == 1) {
                        initSdk(context);
                    } else {
                        MixSDK.logoutAccount();
                    }
                } else {
                    if (1 == actionCode) {
                        completeLogin(context, oldUserInfo, jhUserInfo, true);
                    } else {
                        cancelLogin();
                    }
                }
            }
        });
    }


    /**
     * flag decides whether initSdk runs here. Paths that call this with false run initSdk later
     * from a dialog callback.
     */
    private void completeLogin(Context context, UserInfo oldUserInfo, UserInfo jhUserInfo, boolean flag) {
        DialogManager2.getInstance().dismissLoginingDialog();
        DialogManager2.getInstance().dismissLoadingDialog();

        // Clears the refresh token that loginWithAccountToken stored before its request.
        UserSession.setRefreshToken(null);

        // getAccount() is dereferenced here, so it must be non-null. Web cookies are cleared only
        // when a different account from the last saved one signs in.
        if (!oldUserInfo.getAccount().equals(ChannelPrefs.getInstance(context).loadKey(ChannelPrefs.lastLoginNameKey))) {
            WebSettingsHelper.setCookie(context, null);
        }
        ChannelPrefs.getInstance(context).saveKey(ChannelPrefs.lastLoginNameKey, oldUserInfo.getAccount());
        ChannelPrefs.getInstance(context).saveBooleanKey(ChannelPrefs.isAutoLoginKey, true);
        // The session keeps its own copy of the channel record. The jh record is cached only when
        // present.
        UserSession.setUserInfo(new UserInfo(oldUserInfo, false));

        if (jhUserInfo != null) {
            UserSession.setCachedUserInfo(jhUserInfo);
        }
        if (flag) {
            initSdk(context);
        }
        // The game callback gets a fresh UserInfo holding only a user name and a token. They come
        // from the jh record when RuntimeConfig.isAutoUpdate is set and that record exists, and
        // from the channel record otherwise.
        if (CallbackManager.getInstance().getLoginCallback() != null) {
            UserInfo cpUserInfo = new UserInfo();
            String token;
            if (RuntimeConfig.isAutoUpdate && jhUserInfo != null) {
                cpUserInfo.setUserName(jhUserInfo.getUserName());
                token = jhUserInfo.getToken();
            } else {
                cpUserInfo.setUserName(oldUserInfo.getUserName());
                token = oldUserInfo.getToken();
            }
            cpUserInfo.setToken(token);
            CallbackManager.getInstance().getLoginCallback().onLoginSuccess(cpUserInfo);
        }
    }

    /**
     * Closes both dialogs and reports onLoginCancel only if a login callback is registered.
     */
    private void cancelLogin() {
        DialogManager2.getInstance().dismissLoginingDialog();
        DialogManager2.getInstance().dismissLoadingDialog();
        if (CallbackManager.getInstance().getLoginCallback() != null) {
            CallbackManager.getInstance().getLoginCallback().onLoginCancel();
        }
    }

    /**
     * Returns to account login with the name filled in and an empty second field.
     */
    private void showLoginPage(Context context, String accountName) {
        DialogManager2.getInstance().dismissLoginingDialog();
        DialogManager2.getInstance().dismissLoadingDialog();
        UserSession.loginWithAccount(context, accountName, "");
    }

    /**
     * The refresh token is stored before the request and cleared again in completeLogin. On
     * success the saved account is updated rather than added. A loginType of 0 is stored as 4 and
     * any other value is kept as is, so 0 becomes 4 and 2 stays 2.
     */
    public void loginWithAccountToken(final Context context, final String title, String refreshToken, String accountToken, final String account, final int loginType) {
        UserSession.setRefreshToken(refreshToken);

        LoginAction loginAction = new AccountRefreshRequest(context, accountToken, account);
        waitForLoginResult(context, account, loginAction, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object loginData) {
                UserInfo userInfo = (UserInfo) loginData;
                AccountStore store = new AccountStore(context);
                UserInfo user = new UserInfo(userInfo, false);
                user.setAccount(account);
                user.setLoginType(loginType == 0 ? 4 : loginType);
                user.setLastLoginTime(System.currentTimeMillis() + "");
                store.updateAccount(user);
                store.save();
            }
        }, null, null);
    }




    /**
     * Any earlier advert request is cancelled first, so only the newest loader can fill the
     * dialog. The advert is shown only on code 1.
     */
    public void showAdvert(final AccountLoginDialog baseDialog) {

        cancelAdvert();
        advertLoader = new AdvertTask(baseDialog.getBaseContext());
        advertLoader.requestAdvert(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (actionCode == 1) {
                    AdvertInfo info = (AdvertInfo) data;
                    baseDialog.showAdvert(info);
                }
            }
        }, 3);
    }

    /**
     * Cleared by cancelAdvert. It is replaced on each showAdvert call.
     */
    private AdvertTask advertLoader;
    public void cancelAdvert() {
        if (advertLoader != null) {
            advertLoader.cancelTask();
            advertLoader = null;
        }
    }


    /**
     * The keyboard is hidden using the Activity context or, failing that, the login activity; any
     * exception from this is ignored. An empty account or password shows a toast and sends no
     * request. On success the account is added with its password and login type 1.
     */
    public void loginWithPassword(final Context context, final String account, final String password) {
        try {
            if (context instanceof Activity) {
                DeviceUtils2.hideSoftInput(context, ((Activity) context).getWindow().getDecorView());
            } else if (MixSDK.getLoginActivity() != null) {
                DeviceUtils2.hideSoftInput(context, MixSDK.getLoginActivity().getWindow().getDecorView());
            }
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("(MixSDK)请输入手机号/账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("(MixSDK)请输入密码");
            return;
        }
        LoginAction loginAction = new UserInfoLoader(context, account, password);
        waitForLoginResult(context, account, loginAction, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object loginData) {
                UserInfo userInfo = (UserInfo) loginData;
                AccountStore store = new AccountStore(context);
                UserInfo user = new UserInfo(userInfo, false);
                user.setAccount(account);
                user.setPassword(password);
                user.setLastLoginTime(System.currentTimeMillis() + "");
                user.setLoginType(1);
                store.addAccount(user);
                store.save();
            }
        }, null, null);
    }


    /**
     * 注册成功后保存账号并完成登录，data 为注册返回的 KEY_CHANNEL/KEY_JUHE
     */
    public void completeRegister(Context context, String account, String password, HashMap<String, UserInfo> data) {
        // Unlike the login entry points, this saves the account right away and goes straight into
        // the account-state checks, with no progress dialog or delay. The forced-binding flag is
        // set the same way as after a login.
        UserInfo oldUserInfo = data.get("KEY_CHANNEL");
        UserInfo user = new UserInfo(oldUserInfo, false);
        user.setAccount(account);
        user.setPassword(password);
        user.setLastLoginTime(System.currentTimeMillis() + "");
        user.setLoginType(1);
        AccountStore store = new AccountStore(context);
        store.addAccount(user);
        store.save();
        UserSession.getNowTimeInfo().setForceBindPhoneByLogin("1".equals(oldUserInfo.getForceBindPhone()));
        UserInfo loginInfo = new UserInfo(oldUserInfo, false);
        loginInfo.setAccount(account);
        handleAccountState(context, loginInfo, UserInfo.getUserInfoByJH(data.get("KEY_JUHE")));
    }

    /**
     * On success the account is added with its box token and login type 3.
     */
    public void loginWithBoxToken(final Context context, final String token, final String account) {

        LoginAction loginAction = new BoxTokenUserInfoRequest(context, token, account);
        waitForLoginResult(context, account, loginAction, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object loginData) {
                UserInfo userInfo = (UserInfo) loginData;
                AccountStore store = new AccountStore(context);
                UserInfo user = new UserInfo(userInfo, false);
                user.setAccount(account);
                user.setBoxToken(token);
                user.setLastLoginTime(System.currentTimeMillis() + "");
                user.setLoginType(3);
                store.addAccount(user);
                store.save();
            }
        }, null, null);
    }
}
