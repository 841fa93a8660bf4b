package com.norlatro.messagecollect;

import com.pudding.log.Logger;

/**
 * Analytics stand-in (the collection service is outside this SDK): logs the login and register
 * events with the user id they belong to.
 */
public class CollectManager {
    private static CollectManager instance;

    private String userUniqueId;

    public static synchronized CollectManager getInstance() {
        if (instance == null) {
            instance = new CollectManager();
        }
        return instance;
    }

    public synchronized void setUserUniqueID(String userId) {
        this.userUniqueId = userId;
        Logger.i("CollectManager user " + userId);
    }

    public void onEventLogin(String key, boolean success) {
        record("login", key, success);
    }

    public void onEventRegister(String key, boolean success) {
        record("register", key, success);
    }

    private synchronized void record(String event, String key, boolean success) {
        Logger.i("CollectManager " + event + " key=" + key + " success=" + success + " user=" + userUniqueId);
    }
}
