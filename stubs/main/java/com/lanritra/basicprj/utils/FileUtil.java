/*
 * Stand-in for the host channel framework (com.lanritra.basicprj) that loads channel plug-ins; the real one is not
 * served by any registry. Only the members the plug-in calls.
 */
package com.lanritra.basicprj.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class FileUtil {
    /** The plug-in's settings file in the app's assets, key=value lines. */
    public static final String CONFIG_FILE = "csdk_config.properties";

    /** One key of the settings file; "" when the file or the key is missing. */
    public static String getStrConfigFassets(Context context, String key) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return "";
        }
        return properties.getProperty(key, "").trim();
    }
}
