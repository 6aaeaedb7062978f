package com.torlarix.utils;

/**
 * Shared display constants.
 */
public class ValidationUtils {

    /**
     * The rupee sign, one character long; price texts are built with it in front.
     */
    public static String getCurrencySymbol() {
        return "\u20B9";
    }
}
