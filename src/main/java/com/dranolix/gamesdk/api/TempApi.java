/*
 * Static pass-throughs to the same three OUniApi lifecycle calls that OUniApplication makes. An
 * Application that does not extend it can call them from its own overrides with the same
 * arguments.
 */
package com.dranolix.gamesdk.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class TempApi {

    /**
     * SDK的application启动接口
     */
    public static void appAttachBaseContext(Application application, Context base){
        // OUniApplication calls this step right after super.attachBaseContext, before appOnCreate.
        OUniApi.appAttachBaseContext(application, base);
    }

    /**
     * SDK的application创建接口
     */
    public static void appOnCreate(Application application){
        OUniApi.appOnCreate(application);
    }

    /**
     * SDK的application配置变化接口
     */
    public static void onConfigurationChanged(Application application, Configuration newConfig){
        OUniApi.onConfigurationChanged(application, newConfig);
    }
}
