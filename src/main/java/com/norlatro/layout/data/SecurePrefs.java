/*
 * Uses the same read and write pattern as InterfacePrefs, but on API 23 and above the file is an
 * EncryptedSharedPreferences store, keyed by a keystore master key. Below API 23 it is a plain
 * private file with the same name. If the encrypted store cannot be created, openEditor returns
 * null, saveString writes nothing, and getString falls back to "default". saveCipherDefaults
 * writes fixed cipher settings that later reads return.
 */
package com.norlatro.layout.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.main.MixSDK;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class SecurePrefs {
    private static SecurePrefs instance = null;
    SharedPreferences preferences;

    private SecurePrefs() {}

    public static SecurePrefs getInstance() {
        if(instance == null) {
            instance = new SecurePrefs();
        }

        return instance;
    }

    /**
     * Writes seven keys, each with its own commit. Each saveString reopens the store, so this
     * opens it seven times.
     */
    public static void saveCipherDefaults(Context context){
        getInstance().saveString(context, "String_CipherMode", "AES/CBC/PKCS5Padding");

        getInstance().saveString(context, "String_EncryptAlg", "AES");

        getInstance().saveString(context, "String_Encode", "UTF-8");

        getInstance().saveString(context, "String_VIPARA_Info", "e842bff6add2dd83");

        getInstance().saveString(context, "String_iv_key_Info", "1234567891234567");

        getInstance().saveString(context, "String_VIPARA_All", "VTuNdbVaL5nwyH0dXVnTGGCWZVtDmzki");

        getInstance().saveString(context, "String_iv_key_All", "7074208132464844");
    }

    public void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = openEditor(context);
        // A null editor means opening the store failed; the value is dropped without any error
        // reaching the caller.
        if(editor == null) {
            return;
        }
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        if(preferences == null && MixSDK.getApplicationContext() != null) {
            openEditor(MixSDK.getApplicationContext());
        }
        if(preferences != null) {
            // The http rewrite applies to any key, not only URLs. A value that does not start with
            // https, such as the cipher mode string, comes back unchanged.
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

    public SharedPreferences.Editor openEditor(Context context) {
        try {
            // The encrypted store is used only from API level 23 up; both branches use the same
            // file name.
            if(Build.VERSION.SDK_INT >=23) {
                preferences = EncryptedSharedPreferences.create(
                        "norlatro_Shared191205DB",
                        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                        context,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

                return preferences.edit();
            } else {
                preferences = context.getSharedPreferences("norlatro_Shared191205DB", Context.MODE_PRIVATE);
                return preferences.edit();
            }

        } catch(GeneralSecurityException | IOException e ) {
            e.printStackTrace();
        }
        return null;
    }
}
