/*
 * Stores strings in a plain private preferences file through a lazily created singleton. getString
 * opens the file on first use from MixSDK's application context. It returns "default" when no
 * context is available or the key is missing. In serverMode 2 it rewrites a stored https address
 * to http.
 */
package com.norlatro.layout.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.main.MixSDK;

public class InterfacePrefs {
    private static InterfacePrefs instance = null;
    SharedPreferences preferences;

    private InterfacePrefs() {}

    public static InterfacePrefs getInstance() {
        if(instance == null) {
            instance = new InterfacePrefs();
        }

        return instance;
    }

    /**
     * Each call reopens the file, replaces the preferences field, and commits synchronously.
     */
    public void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = openEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        if(preferences == null && MixSDK.getApplicationContext() != null) {
            openEditor(MixSDK.getApplicationContext());
        }
        if(preferences != null) {
            if(RuntimeConfig.serverMode == 2) {
                String url=preferences.getString(key, "default");
                if(url.toLowerCase().startsWith("https://")) {
                    return "http://"+url.substring(8);
                } else{
                    return preferences.getString(key, "default");
                }
            }
            return preferences.getString(key, "default");
        } else {
            return "default";
        }
    }

    /**
     * Setting the preferences field here is what lets getString read without opening the file
     * again.
     */
    public SharedPreferences.Editor openEditor(Context context) {

        preferences = context.getSharedPreferences("norlatro_Shared191205DB_interface", Context.MODE_PRIVATE);
        return preferences.edit();
    }
}
