package com.torlarix.utils;

import android.util.Log;

/**
 * Small string helpers.
 */
public class StringUtils {

    /**
     * True for null or "". Blank text is not empty; callers trim first where they need that.
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Writes the message to the debug log.
     */
    public static void println(String message) {
        Log.d("StringUtils", String.valueOf(message));
    }

    /**
     * The text before the first separator, or the whole text when the separator is absent. Null
     * stays null.
     */
    public static String substringBefore(String value, String separator) {
        if (value == null) {
            return null;
        }
        int index = value.indexOf(separator);
        return index < 0 ? value : value.substring(0, index);
    }

    /**
     * As substringBefore, trimmed, so a display value such as "Catalog , Supplier" gives the exact
     * option name "Catalog".
     */
    public static String substringBefore1(String value, String separator) {
        String before = substringBefore(value, separator);
        return before == null ? null : before.trim();
    }
}
