/*
 * Holds in a singleton two listeners for the protocol-update hint, one for the floating ball's red
 * dot and one for the menu badge. Each slot holds a single listener; setting one replaces the
 * previous listener, and null clears it, as DialogHelper does when the ball is removed.
 */
package com.norlatro.layout.manager;

/**
 * 协议更新提示的监听：悬浮按钮的红点与菜单的红点
 */
public class CallbackManager2 {

    /**
     * 提示的显示状态：View.VISIBLE 或 View.GONE
     */
    public interface ShowListener {
        /**
         * The floating ball's listener passes this value straight to setVisibility.
         */
        void onShow(int visibility);
    }

    private static CallbackManager2 instance;
    /**
     * Set by DialogHelper when the ball is added and cleared when it is hidden.
     */
    private ShowListener protocolTipListener;
    private ShowListener protocolBadgeListener;

    private CallbackManager2() {
    }

    public static synchronized CallbackManager2 getInstance() {
        if (instance == null) {
            instance = new CallbackManager2();
        }
        return instance;
    }

    public ShowListener getProtocolTipListener() {
        return protocolTipListener;
    }

    public void setProtocolTipListener(ShowListener protocolTipListener) {
        this.protocolTipListener = protocolTipListener;
    }

    public ShowListener getProtocolBadgeListener() {
        return protocolBadgeListener;
    }

    public void setProtocolBadgeListener(ShowListener protocolBadgeListener) {
        this.protocolBadgeListener = protocolBadgeListener;
    }
}
