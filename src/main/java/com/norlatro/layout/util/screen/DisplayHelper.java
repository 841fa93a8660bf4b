/*
 * Offers two static screen queries. One asks a system class, found by reflection, about feature
 * flag 32. The other reads the status bar height from the platform's dimension resource.
 */
package com.norlatro.layout.util.screen;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class DisplayHelper {

    /**
     * Checks feature flag 32 through the FtFeature class of the system.
     *
     * @param context the context
     * @return true if the feature is supported
     */
    public static boolean isFtFeatureSupported(Context context){
        Class FtFeatureUtil;
        Object newInstance;
        boolean ret = false;
        try {
            try {
                // If the context's class loader cannot find this class, the lookup throws and the
                // method returns false.
                FtFeatureUtil = context.getClassLoader().loadClass("com.util.FtFeature");
                newInstance = FtFeatureUtil;

                // 真正调用
                Method method = FtFeatureUtil.getMethod("isFeatureSupport",int.class);
                int flag=32;
                // The result counts only if the call returns a Boolean; any other result leaves
                // ret false.
                Object invoke = method.invoke(newInstance,flag);

                if(invoke instanceof Boolean){
                    ret = (boolean)invoke;
                }
            } catch (ClassNotFoundException e) {
                Log.e("test", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "hasNotchInScreen Exception");
            }
        } finally {

            // Because the return sits in finally, every path ends here with ret, including each
            // caught exception.
            return ret;
        }
    }


    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when no such resource exists, so the height then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
