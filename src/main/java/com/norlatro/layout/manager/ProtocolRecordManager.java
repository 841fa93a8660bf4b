/*
 * Reports a protocol-read record for the logged-in user through StatisticsReporter, attaching the
 * session's user name and access token; the lazily created singleton holds no state of its own.
 */
package com.norlatro.layout.manager;

import android.content.Context;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.data.UserSession;

/**
 * 记录当前用户已阅读的协议版本（"4" 隐私政策，"5" 用户协议），服务端据此清除协议更新提示
 */
public class ProtocolRecordManager {

    private static ProtocolRecordManager instance;

    private ProtocolRecordManager() {
    }

    public static synchronized ProtocolRecordManager getInstance() {
        if (instance == null) {
            instance = new ProtocolRecordManager();
        }
        return instance;
    }

    public void saveReadTime(Context context, String type, String updatedAt) {
        UserInfo userInfo = UserSession.getUserInfo();
        // With no logged-in user there is no name or token to attach, so nothing is reported at
        // all.
        if (userInfo == null) {
            return;
        }
        StatisticsReporter.getInstance().reportEvent(context, type, updatedAt, userInfo.getUserName(), userInfo.getAccessToken());
    }
}
