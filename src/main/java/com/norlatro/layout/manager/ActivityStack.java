/*
 * Keeps a singleton list of live SDK Activities in insertion order, used to find the newest one or
 * the newest of a given class. Adding an Activity again moves it to the end.
 */
package com.norlatro.layout.manager;

import android.app.Activity;

import java.util.ArrayList;

/**
 * SDK 页面栈：页面在创建时加入、销毁时移除，按类名查找
 */
public class ActivityStack {

    private static ActivityStack instance;
    private final ArrayList<Activity> activities = new ArrayList<Activity>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Removing first means a repeated add moves the Activity to the top instead of storing a
        // duplicate.
        activities.remove(activity);
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 最后加入的页面，没有时为null
     */
    public Activity getLastActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 最后加入的该类名的页面，没有时为null
     */
    public Activity getActivity(String className) {
        // Walks from the end so the most recently added instance wins; the match is on the exact
        // class name, so subclasses do not match.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getName().equals(className)) {
                return activities.get(i);
            }
        }
        return null;
    }
}
