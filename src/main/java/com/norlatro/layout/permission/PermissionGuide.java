/*
 * Starts the screen-based duration tracking in the receiver package unless verification is pending
 * or a receiver is already registered, so a repeated call does not register a second receiver.
 */
package com.norlatro.layout.permission;

import android.content.Context;

/**
 * 防沉迷：登录后为实名用户开始在线时长统计（认证审核中的不统计）
 */
public class PermissionGuide {

    public static void requestPermissions(Context context) {
        if (!com.norlatro.layout.verify.PermissionGuide.isVerifyPending()
                && !com.norlatro.layout.receiver.PermissionGuide.hasRegisterReceiver()) {
            com.norlatro.layout.receiver.PermissionGuide.registerReceiver(context);
        }
    }
}
