package com.norlatro.hotupdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The hot-update settings (e.g. the installed patch number under "patch_version_sdk_updata"),
 * written by the patch installer.
 */
public class FixSharedPreferences {
    private static FixSharedPreferences instance;
    private final SharedPreferences mSettings;

    private FixSharedPreferences(Context context) {
        mSettings = context.getSharedPreferences("NorlaTroSDK_Fix_SY", Context.MODE_PRIVATE);
    }

    public static synchronized FixSharedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new FixSharedPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /** The stored value, "" when none. */
    public String loadKey(String key) {
        return mSettings.getString(key, "");
    }
}
