/*
 * Static Android helpers. They show or hide the soft keyboard and read device identifiers: the
 * Wi-Fi MAC, the phone number, the Android ID, and a unique device id that falls back to the
 * Android ID. They also map the system locale to a language code, report storage mount state,
 * model and SDK level, and test whether this app is in the foreground or whether a named process
 * runs. The methods keep no shared state; each one reads system services or Build fields when it
 * is called.
 */
package com.norlatro.layout.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pudding.log.Logger;
import com.pudding.phone.DeviceUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceUtils2 {

    //弹出键盘
    public static void showSoftInput2(Context context, View targetView) {
        if (targetView == null) return;
        // Focus moves to the view first so the keyboard has a target; SHOW_IMPLICIT marks the
        // request as not made explicitly by the user.
        targetView.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(targetView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * get wifi mac address(maybe wrong)
     * @param context context
     * @return WiFi Mac
     */
    public static String getWifiMacAddress(Context context) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 counts; if none exists, the loop ends and the
                // fixed address below is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A missing hardware address gives an empty string, not the fixed fallback.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so {0x0A, 0x1B}
                    // builds "0A:1B:" and the trailing colon is trimmed to give "0A:1B".
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        // Reached when no wlan0 interface exists or when any exception was swallowed above.
        return "02:00:00:00:00:00";
    }

    /**
     * 获取手机号
     * 需要 android.Manifest.permission.READ_PHONE_STATE 权限
     * try-catch 包裹 防止SecurityException
     *
     * @param context context
     * @return 当前设备的手机号
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = "";
        try {
            // Without READ_PHONE_STATE the SecurityException is caught and the empty string is
            // returned.
            phoneNumber = tm.getLine1Number();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * 获取Activity context
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Unwraps ContextWrapper layers one by one until an Activity appears. A chain that
            // ends in a context that is neither gives null.
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
    /**
     * 获取androidid
     *
     * @param context context
     * @return 设备的androidID
     */
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }

    /**
     * Returns "zh", "zh-TW", "en" or "ko_KR". A null context uses Locale.getDefault(). Otherwise
     * API 24 and up take the first entry of the system LocaleList, after logging every entry, and
     * older versions take the resources configuration locale.
     */
    public static String getLanguageCode(Context context) {
        String language = "";
        String country = "";
        Locale myLocale = null;
        if(context == null) {
            myLocale = Locale.getDefault();
            language = Locale.getDefault().getLanguage();
            country = Locale.getDefault().getCountry();
        }else{

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList mLocaleList = LocaleList.getDefault();
                for(int i=0;i<mLocaleList.size();i++) {
                    Locale locale = mLocaleList.get(i);
                    Logger.i("系统语言列表："     + "language=" + locale.getLanguage() + "&country=" + locale.getCountry());
                }
                myLocale = mLocaleList.get(0);
                language = mLocaleList.get(0).getLanguage();
                country = mLocaleList.get(0).getCountry();
            }else{
                myLocale = context.getResources().getConfiguration().locale;
                language = context.getResources().getConfiguration().locale.getLanguage();
                country = context.getResources().getConfiguration().locale.getCountry();
            }
        }

        // An empty language, or Chinese with no country, gives "zh". Any language not matched
        // below also ends at "zh".
        if (TextUtils.isEmpty(language) || (TextUtils.isEmpty(country) && "zh".equals(language.toLowerCase()))) {
            return "zh";
        }
        Logger.i("系统语言情况："+"language="+language+"&context="+context);
        // For Chinese the script subtag wins over the country: "zh-Hant-CN" gives "zh-TW". Without
        // a script, CN or SG give "zh", and any other country, such as TW or HK, gives "zh-TW".
        if ("zh".equals(language.toLowerCase())) {
            if(myLocale.toLanguageTag().contains("zh-Hans") ){
                return "zh";
            } else if(myLocale.toLanguageTag().contains("zh-Hant")) {
                return "zh-TW";
            } else if ((!TextUtils.isEmpty(country) && ("CN".equals(country.toUpperCase()) || "SG".equals(country.toUpperCase())))) {
                return "zh";
            } else {
                return "zh-TW";

            }
        }else if ("en".equals(language.toLowerCase())) {
            return "en";
        }else if ("ko".equals(language.toLowerCase())) {
            return "ko_KR";
        }
        return "zh";
    }

    /**
     * 隐藏虚拟键盘
     * @param context 上下文
     * @param et  edittext
     */
    public static void hideSoftInput(Context context,View et){
        if(et == null) return;
        try{
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the view's window token; any exception is swallowed, so a detached view simply
            // does nothing.
            imm.hideSoftInputFromWindow(et.getWindowToken(),0);
        }catch (Exception e){
        }
    }

    /**
     * 判断sdcard是否挂载
     *
     * @return true 已挂载
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL.trim();
    }

    /**
     * 获取Android版本
     *
     * @return 设备Android版本
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 设备id是否可用
     */
    public static boolean isEnabled() {
        // Constant true; no check is made.
        return true;
    }

    /**
     * 获取移动设备唯一标识，失败时返回androidID
     *
     * @param context
     * @return 移动设备唯一标识
     */
    public static String getIMEI(Context context) {
        String res = "";
        try {
            // Any exception from the imported DeviceUtil falls back to the Android ID.
            res = DeviceUtil.getUniqueDeviceId(context);
        } catch (Exception e) {
            res = getAndroidId(context);
        }
        return res;
    }


    /**
     * 判断App 是否处于后台
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = null;
        // Starts as true, so a null ActivityManager or no matching foreground process reports
        // background.
        boolean isBackground = true;
        if (activityManager != null) {
            appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : appProcess.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isBackground = false;
                            // Leaves only the package loop; the outer loop keeps going, but the
                            // result stays false.
                            break;
                        }
                    }
                }
            }
        }
        return isBackground;
    }



    /**
     * 判断进程名为processName 的进程是否存在
     *
     * @param context
     * @param processName
     * @return 存在返回true
     */
    public static boolean isProcessRunning(android.content.Context context, String processName) {
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        for (android.app.ActivityManager.RunningAppProcessInfo process : processList) {
            // Exact, case-sensitive match on the process name.
            if (process.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

}
