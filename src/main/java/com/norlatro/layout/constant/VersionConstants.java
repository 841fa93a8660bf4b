/*
 * Holds the SDK version as a final constant, which the compiler inlines into callers.
 */
package com.norlatro.layout.constant;

public class VersionConstants {
    public static final String SDK_VERSION = "2.8";
}
