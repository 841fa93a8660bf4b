/*
 * Keeps one static receiver and a start timestamp shared by all callers. Registering stamps the
 * start, a screen-on broadcast restamps it, and a screen-off broadcast or unregistering uploads
 * the elapsed whole seconds and zeroes the stamp. Because uploadDuration sends only while the
 * stamp is positive, a second screen-off in a row, or an unregister after a screen-off, sends
 * nothing.
 */
package com.norlatro.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norlatro.layout.account.OnlineDurationUploadTask;

/**
 * 防沉迷：实名用户的在线时长。亮屏时开始计时，灭屏或注销监听时上传这段时长（秒）
 */
public class PermissionGuide {

    private static BroadcastReceiver screenReceiver;
    private static long startTime;

    public static boolean hasRegisterReceiver() {
        return screenReceiver != null;
    }

    public static void registerReceiver(Context context) {
        // The application context is used for registering and uploading so the receiver does not
        // keep the caller's context.
        final Context appContext = context.getApplicationContext();
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    uploadDuration(appContext);
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    startTime = System.currentTimeMillis();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        appContext.registerReceiver(screenReceiver, filter);
        startTime = System.currentTimeMillis();
    }

    public static void unregisterReceiver(Context context) {
        Context appContext = context.getApplicationContext();
        // The running span is uploaded before the receiver is removed, since no later screen-off
        // could report it.
        uploadDuration(appContext);
        appContext.unregisterReceiver(screenReceiver);
        screenReceiver = null;
    }

    private static void uploadDuration(Context context) {
        if (startTime > 0) {
            // Integer division truncates: 2,999 ms since the stamp gives 2 seconds.
            long seconds = (System.currentTimeMillis() - startTime) / 1000;
            startTime = 0;
            new OnlineDurationUploadTask(context).uploadOnlineDuration(String.valueOf(seconds));
        }
    }
}
