/*
 * Treats null, empty and whitespace-only strings as blank, so "  " counts.
 */
package com.iflytek.loggerstatic.util;

public class CommonUtil {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
