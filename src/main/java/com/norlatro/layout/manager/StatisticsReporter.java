/*
 * Packs the protocol version with the user's name and access token into a JSON string and hands
 * it, keyed by the protocol type, to a fresh AnalyticsTask; the singleton keeps no state between
 * calls.
 */
package com.norlatro.layout.manager;

import android.content.Context;

import com.norlatro.layout.account.AnalyticsTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议阅读/同意上报：type 为协议类型（"4" 隐私政策，"5" 用户协议），updatedAt 为协议版本
 */
public class StatisticsReporter {

    private static StatisticsReporter instance;

    private StatisticsReporter() {
    }

    public static synchronized StatisticsReporter getInstance() {
        if (instance == null) {
            instance = new StatisticsReporter();
        }
        return instance;
    }

    public void reportEvent(Context context, String type, String updatedAt, String userName, String accessToken) {
        JSONObject eventMap = new JSONObject();
        try {
            eventMap.put("updatedAt", updatedAt);
            eventMap.put("userName", userName);
            eventMap.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new AnalyticsTask is built for every call, so one report never shares a task with
        // another; the JSON is sent as its string form.
        new AnalyticsTask(context).submitAnalytics(type, eventMap.toString(), null);
    }
}
