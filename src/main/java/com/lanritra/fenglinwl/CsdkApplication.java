/*
 * Initializes KyzhSdk with this Application when the app process creates it.
 */
package com.lanritra.fenglinwl;

import android.app.Application;

import com.kyzh.sdk2.init.KyzhSdk;

public class CsdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        KyzhSdk.init(this);
    }
}
