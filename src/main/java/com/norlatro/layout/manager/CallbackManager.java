/*
 * Holds, in a process-wide singleton, the one login callback the game registered; setting a new
 * one replaces the old, and callers null-check it before use.
 */
package com.norlatro.layout.manager;

import com.norlatro.layout.bean.UserInfo;

/**
 * 保存游戏传入的回调
 */
public class CallbackManager {

    /**
     * 游戏的登录回调：登录成功、取消登录、账号登出
     */
    public interface LoginCallBack {
        void onLoginSuccess(UserInfo userInfo);

        void onLoginCancel();

        void onLogout();
    }

    private static CallbackManager instance;
    /**
     * Null until the game sets it through login.
     */
    private LoginCallBack loginCallback;

    private CallbackManager() {
    }

    public static synchronized CallbackManager getInstance() {
        if (instance == null) {
            instance = new CallbackManager();
        }
        return instance;
    }

    public LoginCallBack getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(LoginCallBack loginCallback) {
        this.loginCallback = loginCallback;
    }
}
