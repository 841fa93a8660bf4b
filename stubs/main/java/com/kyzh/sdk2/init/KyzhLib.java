/*
 * Stand-in for the channel's sign-in and pay SDK (com.kyzh.sdk2), which no registry serves. A plain local stand-in:
 * no server, no UI; pay always answers unpaid.
 */
package com.kyzh.sdk2.init;

import android.app.Activity;
import android.text.TextUtils;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

public class KyzhLib {
    private static String appId;
    private static int loginCount;
    private static String uid;
    private static LogoutListener changeAmountListener;

    /** Fails when the app id is empty. */
    public static void init(Activity activity, String appId, String loginKey, String payKey, boolean landscape, boolean debug, InitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            KyzhLib.appId = null;
            listener.error();
            return;
        }
        KyzhLib.appId = appId;
        listener.success();
    }

    /** Told when the signed-in account is replaced by another sign-in. */
    public static void setChangeAmountListener(LogoutListener listener) {
        changeAmountListener = listener;
    }

    /** Told when the account is logged off (deleted); the stand-in has no account deletion, so it never is. */
    public static void LogoffAmount(GuestLoginListener listener) {
    }

    /** Signs in a new account: uid and token from the app id and a counter. */
    public static void startLogin(AccountListener listener) {
        if (appId == null) {
            listener.error("not initialised");
            return;
        }
        if (uid != null && changeAmountListener != null) {
            changeAmountListener.success();
        }
        loginCount++;
        uid = appId + "_" + loginCount;
        listener.success("token_" + appId + "_" + loginCount, uid);
    }

    public static void logOut(LogoutListener listener) {
        if (uid == null) {
            listener.error("not logged in");
            return;
        }
        uid = null;
        listener.success();
    }

    /** Succeeds with a role id, fails without one. */
    public static void pushRoleInfo(String roleName, String roleId, String level, String power, String serverId, String serverName, GuestLoginListener listener) {
        if (TextUtils.isEmpty(roleId)) {
            listener.error("role id missing");
            return;
        }
        listener.success();
    }

    /** The stand-in takes no money: every pay answers unpaid. */
    public static void startPay(Activity activity, String orderId, String serverId, String amount, String extInfo, String orderId2, PayListener listener) {
        listener.error("unpaid: order " + orderId + " of " + amount);
    }
}
