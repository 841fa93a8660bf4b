package com.norlatro.layout.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.norlatro.layout.account.AgreementTask;
import com.norlatro.layout.account.InitConfigTask;
import com.norlatro.layout.account.task.SubmitRoleTask;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.crash.CrashHandler;
import com.norlatro.layout.data.ChannelPrefs;
import com.norlatro.layout.data.InterfacePrefs;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.manager.CallbackManager;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.receiver.PermissionGuide;
import com.pudding.log.Logger;
import com.pudding.resloader.ProxyContextImpl;

/**
 * The SDK's façade for the game.
 */
public class MixSDK {
    /** The game Activity the SDK was started with. */
    private static Activity mActivity;
    /** The aggregated ("juhe") requests use the V2 kind (RequestTypeZero) when set. */
    private static boolean v2JHState = false;

    /** The context a View passes to its super constructor: the plug-in resource context unwrapped. */
    public static Context getViewContext(Context context) {
        return context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context;
    }

    public static boolean isLogin() {
        return UserSession.getUserInfo() != null;
    }

    public static Context getContext() {
        return mActivity;
    }

    /** The Activity the login UI runs on; null before the start. */
    public static Activity getLoginActivity() {
        return mActivity;
    }

    public static Context getApplicationContext() {
        return mActivity == null ? null : mActivity.getApplicationContext();
    }

    public static boolean isV2JHState() {
        return v2JHState;
    }

    /**
     * The start, from the game Activity: keeps the Activity, loads the server config into UserSession, stores the
     * agreement URLs the pages read (InterfacePrefs) and installs the crash catcher.
     */
    public static void init(Activity activity) {
        mActivity = activity;
        AppConstants.screenOrientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? ScreenType.SCREEN_PORT : ScreenType.SCREEN_LAND;
        CrashHandler.getInstance().init(activity);
        new InitConfigTask(activity).loadInitConfig(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code != 1) {
                    Logger.e("MixSDK init: " + data);
                }
            }
        });
        loadAgreementUrl(activity, 1, "USER_AGREEMENT");
        loadAgreementUrl(activity, 2, "CANCELLATION_AGREEMENT");
        loadAgreementUrl(activity, 3, "PRIVACY_AGREEMENT");
    }

    private static void loadAgreementUrl(final Activity activity, int type, final String key) {
        new AgreementTask(activity).requestAgreement(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code == 1 && data instanceof AgreementInfo) {
                    InterfacePrefs.getInstance().saveString(activity, key, ((AgreementInfo) data).getUrl());
                }
            }
        }, type);
    }

    /**
     * Login: the personal-info guide first until it is agreed once; then the saved account's token login when
     * auto-login is on, else the login dialog. The result reaches callback.
     */
    public static void login(final Activity activity, CallbackManager.LoginCallBack callback) {
        CallbackManager.getInstance().setLoginCallback(callback);
        final ChannelPrefs prefs = ChannelPrefs.getInstance(activity);
        if (prefs.loadBooleanKey(ChannelPrefs.agreePersonalInfoGuideKey, false)) {
            startLogin(activity);
            return;
        }
        DialogManager2.getInstance().showPersonalInfoGuideDialog(activity, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code == 1) {
                    prefs.saveBooleanKey(ChannelPrefs.agreePersonalInfoGuideKey, true);
                    startLogin(activity);
                } else if (CallbackManager.getInstance().getLoginCallback() != null) {
                    CallbackManager.getInstance().getLoginCallback().onLoginCancel();
                }
            }
        });
    }

    private static void startLogin(Activity activity) {
        if (ChannelPrefs.getInstance(activity).loadBooleanKey(ChannelPrefs.isAutoLoginKey, false)) {
            UserSession.autoLogin(activity);
        } else {
            UserSession.loginWithSavedAccount(activity);
        }
    }

    /**
     * Role report; callback (may be null) gets 1 with the reply or 2.
     */
    public static void submitRoleInfo(String roleId, String roleName, String serverId, String serverName,
                                      String roleLevel, String extra, ActionCallBack callback) {
        new SubmitRoleTask(mActivity).submitRoleInfo(roleId, roleName, serverId, serverName, roleLevel, extra, callback);
    }

    /**
     * Logout: clears the session, closes the SDK's dialogs, floating button and menu, and tells the game (onLogout).
     */
    public static void logoutAccount() {
        UserSession.setUserInfo(null);
        UserSession.setCachedUserInfo(null);
        UserSession.setRefreshToken(null);
        if (PermissionGuide.hasRegisterReceiver()) {
            PermissionGuide.unregisterReceiver(mActivity);
        }
        DialogManager2.getInstance().dismissAll();
        DialogHelper.getInstance().hideFloatWindow();
        Activity menu = ActivityStack.getInstance().getActivity(Float$TransPluginActivity.class.getName());
        if (menu != null) {
            menu.finish();
        }
        if (CallbackManager.getInstance().getLoginCallback() != null) {
            CallbackManager.getInstance().getLoginCallback().onLogout();
        }
    }

    /** Pay: opens the pay centre for the game's order; the result reaches callback once (see PayCenter$TransPluginActivity). */
    public static void pay(PayOrderInfo orderInfo, ActionCallBack callback) {
        PayCenter$TransPluginActivity.start(mActivity, orderInfo, callback);
    }
}
