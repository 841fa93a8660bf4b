/*
 * Formats display strings: masks the middle of a phone number and turns counts into bracketed
 * badges capped at "(99+)".
 */
package com.norlatro.layout.util;

import android.text.TextUtils;

public class TextFormatter {

    /**
     * 把电话号码中间隐藏起来
     */
    public static String maskMiddleDigits(String phone) {
        try {
            if (!TextUtils.isEmpty(phone)) {
                // Keeps the first three and last four word characters: "13812345678" gives
                // "138****5678". Text with fewer than seven word characters stays unchanged.
                return phone.replaceAll("(\\w{3})\\w*(\\w{4})", "$1****$2");
            }
        } catch (Exception e) {
        }
        return phone;
    }


    /**
     * 数量格式化 传入 100 -> (99+) ，56 -> (56)
     */
    public static String formatCountBadge(int count) {
        if (count > 99) {
            return "(99+)";
        } else {
            return "(" + String.valueOf(count) + ")";
        }
    }

    /**
     * 数量格式化 传入 100 -> (99+) ，5 -> (5)，1-> ""
     */
    public static String formatCountBadgeHideSingle(int count) {
        if (count > 99) {
            return "(99+)";
        } else if (count <= 1) {
            // Zero, one and negative counts all give "".
            return "";
        } else {
            return "(" + String.valueOf(count) + ")";
        }
    }
}
