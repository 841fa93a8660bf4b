/*
 * Stand-in for the channel's sign-in and pay SDK (com.kyzh.sdk2), which no registry serves. A plain local stand-in:
 * no server, no UI; pay always answers unpaid.
 */
package com.kyzh.sdk2.init;

import android.app.Application;

public class KyzhSdk {
    private static Application application;

    /** The application-level start: keeps the application. */
    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
