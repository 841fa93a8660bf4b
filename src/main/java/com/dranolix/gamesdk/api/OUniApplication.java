/*
 * Forwards this application's attach, create and configuration-change callbacks to OUniApi, each
 * after the framework's own handling by super.
 */
package com.dranolix.gamesdk.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 为了方便初始化SDK，写一个自定义的application
 */
public class OUniApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super, so the base context is already attached when OUniApi receives it.
        OUniApi.appAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OUniApi.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OUniApi.appOnCreate(this);
    }
}
