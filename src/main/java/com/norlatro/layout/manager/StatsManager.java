/*
 * Forwards a page's online time, given as the page source and a duration string, to the server
 * through OnlineDurationSubmitTask; the singleton itself keeps no state between reports.
 */
package com.norlatro.layout.manager;

import android.content.Context;

import com.norlatro.layout.account.OnlineDurationSubmitTask;

/**
 * 页面在线时长统计
 */
public class StatsManager {

    private static StatsManager instance;

    private StatsManager() {
    }

    public static synchronized StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    /**
     * @param type     页面来源
     * @param duration 在线时长
     */
    public void reportOnlineTime(Context context, String type, String duration) {
        // 每次上报用新任务，以免取消上一次未完成的上报
        new OnlineDurationSubmitTask(context).submitOnlineDuration(type, duration);
    }
}
