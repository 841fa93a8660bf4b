/*
 * Holds the SDK version string as a single public constant.
 */
package com.lanritra.fenglinwl;

public class FixVersionConstants {
    public static final String SDK_VERSION = "1.0";//SDK版本号
}
