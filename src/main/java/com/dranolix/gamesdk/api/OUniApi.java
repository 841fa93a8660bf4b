/*
 * Holds process-wide static references that the application hands over from its own lifecycle
 * callbacks: appAttachBaseContext stores the application and base context, while appOnCreate and
 * onConfigurationChanged store a copy of the configuration. Each getter returns null until its
 * matching callback has run.
 */
package com.dranolix.gamesdk.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * SDK的application级入口：保存Application、它的base context和当前的配置，供SDK使用
 */
public class OUniApi {
    private static Application mApplication;
    private static Context mBaseContext;
    private static Configuration mConfiguration;

    public static void appAttachBaseContext(Application application, Context base) {
        mApplication = application;
        mBaseContext = base;
    }

    public static void appOnCreate(Application application) {
        mApplication = application;
        // A copy is kept, so later changes to the resources' live configuration object do not
        // change the stored value.
        mConfiguration = new Configuration(application.getResources().getConfiguration());
    }

    public static void onConfigurationChanged(Application application, Configuration newConfig) {
        mApplication = application;
        mConfiguration = new Configuration(newConfig);
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static Context getBaseContext() {
        return mBaseContext;
    }

    public static Configuration getConfiguration() {
        return mConfiguration;
    }
}
