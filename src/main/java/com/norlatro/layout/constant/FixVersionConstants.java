/*
 * Exposes the SDK version as a mutable static string, unlike VersionConstants.
 */
package com.norlatro.layout.constant;

public class FixVersionConstants {
    public static String SDK_VERSION = "2.8";
}
