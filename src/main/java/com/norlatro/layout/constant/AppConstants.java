/*
 * Holds process-wide device, channel, login and app identity settings as mutable public static
 * fields, plus two methods that pick server base URLs. Both URL methods read RuntimeConfig on
 * every call, so changing serverMode or apiRegion at runtime changes the next result without a
 * restart. A serverMode of 2 selects the plain http address, and any other value selects https.
 */
package com.norlatro.layout.constant;

import com.norlatro.layout.bean.ScreenType;

public class AppConstants {
    public static String appChannelCode = "11";
    /**
     * ANDROID_ID and the device fields down to LANGUAGE have no initializer, so they read as null
     * until something assigns them.
     */
    public static String ANDROID_ID;

    public static String MODEL;
    public static String deviceBrand;
    public static String osVersion;
    public static String networkType;
    public static String screenResolution;
    public static String deviceId;
    public static String macAddress;
    public static String imsi;
    public static String LANGUAGE;

    public static String signKey = "YOUR_SIGN_KEY";// 密钥

    public static int screenOrientation = ScreenType.SCREEN_LAND;
    public static boolean isLogEnabled = true;
    public static boolean isCrashReportEnabled = true;
    public static boolean isTestMode = false;
    public static boolean isSimulator = false;
    public static String channelName = "";
    public static String channelId = "";
    public static String deviceToken = "";
    public static int loginStatus = 0;


    //App Info
    public static String PACKAGE_NAME = "null";
    public static String resourcePackageName = "com.ylwl.res.common";   // 资源包包名

    /**
     * Starts as an empty string, not null, like channelName, channelId and deviceToken above.
     */
    public static String sessionId = "";

// 请求地址

    /**
     * 网关地址
     */
    public static String getGatewayBaseUrl() {
        // Only the exact value 2 gives http; 1, 0 or any other number falls through to https.
        if (RuntimeConfig.serverMode == 2) {
            return "http://gw.pay-gateway.example/";

        } else {
            return "https://gw.pay-gateway.example/";
        }
    }


    /**
     * 接口地址
     */
    public static String getApiBaseUrl() {

        // Region ids are tested one at a time. Any id without its own branch, such as the default
        // apiRegion of 4 or an id like 12, reaches the final else. For example, apiRegion 4 with
        // serverMode 1 returns the https default host.
        if (RuntimeConfig.apiRegion == 1) {
            if (RuntimeConfig.serverMode == 2) {
                return "http://api.channel-one.example/";

            } else {
                return "https://api.channel-one.example/";
            }
        } else if (RuntimeConfig.apiRegion == 3) {
            if (RuntimeConfig.serverMode == 2) {
                return "http://api.channel-three.example/";

            } else {
                return "https://api.channel-three.example/";
            }

        } else if (RuntimeConfig.apiRegion == 2) {
            if (RuntimeConfig.serverMode == 2) {
                return "http://sdkapi.channel-two.example/";

            } else {
                return "https://sdkapi.channel-two.example/";
            }

        } else if (RuntimeConfig.apiRegion == 5) {
            if (RuntimeConfig.serverMode == 2) {
                return "http://api.channel-five.example/";

            } else {
                return "https://api.channel-five.example/";
            }

        } else if (RuntimeConfig.apiRegion == 6) {
            if (RuntimeConfig.serverMode == 2) {
                return "http://api.channel-six.example/";

            } else {
                return "https://api.channel-six.example/";
            }

        } else if (RuntimeConfig.apiRegion == 7) {
            if (RuntimeConfig.serverMode == 2) {
                return "http://api.channel-seven.example/";

            } else {
                return "https://api.channel-seven.example/";
            }

        } else if (RuntimeConfig.apiRegion == 8) {
            if (RuntimeConfig.serverMode == 2) {
                return "http://api.channel-eight.example/";

            } else {
                return "https://api.channel-eight.example/";
            }

        } else if (RuntimeConfig.apiRegion == 10) {
            if (RuntimeConfig.serverMode == 2) {
                return "http://api.channel-ten.example/";

            } else {
                return "https://api.channel-ten.example/";
            }
        } else if (RuntimeConfig.apiRegion == 9) {
            if (RuntimeConfig.serverMode == 2) {
                return "http://api.channel-nine.example/";

            } else {
                return "https://api.channel-nine.example/";
            }

        } else if (RuntimeConfig.apiRegion == 11) {  // 只使用 http
            // Unlike every other region, this branch does not look at serverMode, so serverMode 1
            // still yields http here.
            return "http://api.channel-eleven.example/";

        }  else {
            // This default host also covers negative or zero region ids.
            if (RuntimeConfig.serverMode == 2) {
                return "http://api.channel-default.example/";

            } else {
                return "https://api.channel-default.example/";
            }
        }
    }


    /**
     * appKey and APP_ID start as empty strings rather than null.
     */
    public static String appKey = "";
    public static String APP_ID = "";


}
