/*
 * Holds the SDK version string, with the same value as FixVersionConstants.
 */
package com.lanritra.fenglinwl;

public class VersionConstants {
    public static final String SDK_VERSION = "1.0";//SDK版本号
}
