/*
 * Holds the signed-in user, a cached user, server time and switch data, float-menu data, the role
 * and a refresh token as static state for the whole process. The user getters return a new
 * UserInfo built from the stored one, never the stored object itself. Only the user accessors are
 * synchronized. The status checks read string flags from NowTimeInfo and pick fixed defaults when
 * data is missing. autoLogin reads the last saved account and either logs in with its stored
 * tokens or opens a prefilled login dialog.
 */
package com.norlatro.layout.data;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.login.LoginController;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.messagecollect.CollectManager;

public class UserSession {

    private static UserInfo userInfo;
    private static UserInfo userInfoCache;
    private static NowTimeInfo nowTimeInfo;
    private static FloatInfoResponse floatInfoResponse;
    private static RoleInfo roleInfo;
    private static String refreshToken;

    /**
     * When both the old and new objects exist, the two force-bind-phone flags are copied from the
     * old one onto the passed object, so later updates keep the earliest flags. A null argument
     * clears the field. The first non-null value keeps its own flags.
     */
    public static void setNowTimeInfo(NowTimeInfo nowTimeInfo) {

        if (UserSession.nowTimeInfo != null && nowTimeInfo != null) {  // 一定要旧数据不为空，新数据不为空
            nowTimeInfo.setForceBindPhoneByLogin(UserSession.nowTimeInfo.isForceBindPhoneByLogin());
            nowTimeInfo.setForceBindPhoneByRegister(UserSession.nowTimeInfo.isForceBindPhoneByRegister());
        }

        UserSession.nowTimeInfo = nowTimeInfo;
    }

    public static void setRoleInfo(RoleInfo roleInfo) {
        UserSession.roleInfo = roleInfo;
    }

    /**
     * A non-empty user name is also passed to CollectManager as the unique id. A null user or an
     * empty name is stored without that call.
     */
    public synchronized static void setUserInfo(UserInfo userInfo) {
        UserSession.userInfo = userInfo;
        if (UserSession.userInfo != null) {
            if (!TextUtils.isEmpty(UserSession.userInfo.getUserName()))
                CollectManager.getInstance().setUserUniqueID(UserSession.userInfo.getUserName());
        }
    }

    public synchronized static void setCachedUserInfo(UserInfo userInfo) {
        UserSession.userInfoCache = userInfo;
    }

    public static void setFloatInfoResponse(FloatInfoResponse floatInfoResponse) {
        UserSession.floatInfoResponse = floatInfoResponse;
    }

    public synchronized static UserInfo getUserInfo() {
        if (UserSession.userInfo != null) {
            return new UserInfo(UserSession.userInfo, true);
        } else {
            return null;
        }
    }

    public synchronized static UserInfo getCachedUserInfo() {
        if (UserSession.userInfoCache != null) {
            return new UserInfo(UserSession.userInfoCache, true);
        } else {
            return null;
        }
    }

    /**
     * Never returns null. The first read creates and stores an empty NowTimeInfo, so the status
     * checks below then see a non-null object with empty flags.
     */
    public static NowTimeInfo getNowTimeInfo() {
        if (nowTimeInfo == null) {
            nowTimeInfo = new NowTimeInfo();
        }
        return nowTimeInfo;
    }

    /**
     * Missing data or an empty status counts as enabled; otherwise only "1" means enabled. For
     * example, null gives true and "0" gives false.
     */
    public static boolean isCertificationEnabled() {
        if (nowTimeInfo == null || TextUtils.isEmpty(nowTimeInfo.getCertificationsStatus())) {
            return true;
        }
        return "1".equals(nowTimeInfo.getCertificationsStatus());
    }

    /**
     * Defaults the opposite way from most checks: missing data means restricted, and otherwise
     * only "1" restricts.
     */
    public static boolean isPayRestricted() {
        if (nowTimeInfo == null || TextUtils.isEmpty(nowTimeInfo.getPayRestrictStatus())) {
            return true;
        }
        return "1".equals(nowTimeInfo.getPayRestrictStatus());
    }

    /**
     * Missing data gives false, and only the value "2" gives true; "1" gives false.
     */
    public static boolean isAuthTimingLogin() {
        if (nowTimeInfo == null || TextUtils.isEmpty(nowTimeInfo.getAuthTiming())) {
            return false;
        }
        return "2".equals(nowTimeInfo.getAuthTiming());
    }

    public static FloatInfoResponse getFloatInfoResponse() {
        return floatInfoResponse;
    }

    public static RoleInfo getRoleInfo() {
        // A missing role returns a fresh empty RoleInfo that is not stored, so changes made to it
        // are lost.
        return roleInfo == null ? new RoleInfo() : roleInfo;
    }

    /**
     * The store is closed before the returned user is read. Login with stored tokens happens only
     * when both account and password are non-empty. Otherwise the login dialog opens through
     * loginWithSavedAccount, which reads the store again.
     */
    public static void autoLogin(Activity context) {
        AccountStore accountStore = new AccountStore(context);
        UserInfo userInfo = accountStore.getLastLoginUser();
        accountStore.close();
        String accountToken = userInfo.getAccount();
        String password = userInfo.getPassword();
        if (!TextUtils.isEmpty(accountToken) && !TextUtils.isEmpty(password)) {
            LoginController loginController = new LoginController();
            loginController.loginWithAccountToken(context, userInfo.getAccessToken(), userInfo.getRefreshToken(), userInfo.getUserName(), userInfo.getAccount(), userInfo.getLoginType());
        } else {
            loginWithSavedAccount(context);
        }
    }

    public static void loginWithAccount(Context context, String account, String password) {
        DialogManager2.getInstance().showAccountLoginDialog(context, account, password);
    }

    public static void loginWithSavedAccount(Context context) {
        AccountStore accountStore = new AccountStore(context);
        UserInfo userInfo = accountStore.getLastLoginUser();
        accountStore.close();
        DialogManager2.getInstance().showAccountLoginDialog(context, userInfo.getAccount(), userInfo.getPassword());
    }

    public static String getAccesKey() {
        // Each OSS getter returns an empty string when the time data, its OSS data or the field
        // itself is missing or empty.
        if (nowTimeInfo != null && nowTimeInfo.getAliOSSData() != null && !TextUtils.isEmpty(nowTimeInfo.getAliOSSData().getAccesKey())) {
            return nowTimeInfo.getAliOSSData().getAccesKey();
        }
        return "";
    }

    public static String getSerectKey() {
        if (nowTimeInfo != null && nowTimeInfo.getAliOSSData() != null && !TextUtils.isEmpty(nowTimeInfo.getAliOSSData().getSerectKey())) {
            return nowTimeInfo.getAliOSSData().getSerectKey();
        }
        return "";
    }

    public static String getBucket() {
        if (nowTimeInfo != null && nowTimeInfo.getAliOSSData() != null && !TextUtils.isEmpty(nowTimeInfo.getAliOSSData().getBucket())) {
            return nowTimeInfo.getAliOSSData().getBucket();
        }
        return "";
    }

    public static String getEndPoint() {
        if (nowTimeInfo != null && nowTimeInfo.getAliOSSData() != null && !TextUtils.isEmpty(nowTimeInfo.getAliOSSData().getEndPoint())) {
            return nowTimeInfo.getAliOSSData().getEndPoint();
        }
        return "";
    }

    /**
     * Held separately from the refresh token inside UserInfo; null until setRefreshToken is
     * called.
     */
    public static String getRefreshToken() {
        return refreshToken;
    }

    public static void setRefreshToken(String refreshToken) {
        UserSession.refreshToken = refreshToken;
    }
}
