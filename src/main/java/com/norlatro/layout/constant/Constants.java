package com.norlatro.layout.constant;

public class Constants {
    /** true: the permission dialog shows its tip before every system request, not only after a refusal. */
    public static boolean alwaysShowTips = false;
}
