/*
 * Mutable runtime switches; AppConstants reads serverMode and apiRegion on each call to its URL
 * getters.
 */
package com.norlatro.layout.constant;

public class RuntimeConfig {

    public static boolean isDebugMode = false;

    // 为 2 时接口地址使用 http
    public static int serverMode = 1;

    // 决定使用哪一组接口地址
    public static int apiRegion = 4;

    public static boolean isAutoUpdate = true;

    public static boolean isLocalTest = false;

    public static int launchCount = 0;
}
