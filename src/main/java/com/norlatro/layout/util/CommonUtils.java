/*
 * Shared helpers: date formatting in the default locale, and random letters drawn from one Random.
 */
package com.norlatro.layout.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class CommonUtils {
    private static final Random RANDOM = new Random();

    public static String formatDate(Date date, String pattern) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A random lower-case letter. */
    public static char randomChar() {
        return (char) ('a' + RANDOM.nextInt(26));
    }
}
