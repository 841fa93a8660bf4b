/*
 * Wraps one private SharedPreferences file in a lazily created singleton and defines the key names
 * that callers use with it. Every save method writes through a single shared editor and commits
 * synchronously, so the value is on disk when the call returns. Loads fall back to the given
 * default, or to an empty string for strings.
 */
package com.norlatro.layout.data;

import android.content.Context;
import android.content.SharedPreferences;

public class ChannelPrefs {
    public static String lastLoginNameKey = "LAST_LGOIN_NAME";
    public static String isAutoLoginKey = "IS_AUTO_LOGIN";
    public static String appResourceInitStatusKey = "APP_RESOURCE_INIT_STATUS";  // 资源包初始化状态
    public static String requestPermissionStatusKey = "REQUEST_PERMISSION_STATUS";
    public static String requestFloatStatusKey = "REQUEST_FLOAT_STATUS";
    public static String lastSelectServerRoleKey = "LAST_SELECT_SERVER_ROLE";
    public static String otherChannelName = "OTHER";
    public static String agreePersonalInfoGuideKey = "AGREE_PERSONAL_INFO_GUIDE";

    private static ChannelPrefs instance = null;
    private Context mContext;
    private SharedPreferences mSettings;
    private SharedPreferences.Editor mEditor;


    /**
     * The editor is created once and kept for the life of the instance; each save reuses it and
     * commits right away.
     */
    private ChannelPrefs(Context context) {
        this.mContext = context;
        mSettings = mContext.getSharedPreferences("NorlaTroSDK_Channel_SY", Context.MODE_PRIVATE);
        mEditor = mSettings.edit();
    }


    /**
     * Double-checked creation stores the application context rather than the one passed in, so a
     * passed Activity is not held by the singleton. After the first call, the context argument is
     * ignored.
     */
    public static ChannelPrefs getInstance(Context context) {
        if(instance == null) {
            synchronized(ChannelPrefs.class) {
                if(instance == null) {
                    instance = new ChannelPrefs(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public boolean loadBooleanKey(String key, boolean def) {
        return mSettings.getBoolean(key, def);
    }

    public int loadIntKey(String key, int def) {
        return mSettings.getInt(key, def);
    }

    public String loadKey(String key) {
        // A missing key returns an empty string, never null.
        return mSettings.getString(key, "");
    }

    /**
     * commit blocks the calling thread until the file is written.
     */
    public void removeKey(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    public void saveBooleanKey(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public void saveIntKey(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public void saveKey(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

}
