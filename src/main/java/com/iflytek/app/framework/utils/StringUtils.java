/*
 * Facade over TextUtils and StringUtils2. parseInt/toInt and
 * parseUrlParams/parseParams/getUrlParams are pairs of aliases with identical behaviour.
 */
package com.iflytek.app.framework.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * Descriptions: 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(CharSequence str) {
        // trim removes chars up to U+0020, so "  " is blank but not empty.
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static int parseInt(String str, int defValue) {
        return StringUtils2.parseInt(str, defValue);
    }

    public static int toInt(String str, int defValue) {
        return StringUtils2.parseInt(str, defValue);
    }

    /**
     * Invalid or null text yields defValue, following StringUtils2.parseFloat.
     */
    public static float toFloat(String str, float defValue) {
        return StringUtils2.parseFloat(str, defValue);
    }

    public static Map<String, String> parseUrlParams(String url) {
        return StringUtils2.parseUrlParams(url);
    }

    public static Map<String, String> parseParams(String url) {
        return StringUtils2.parseUrlParams(url);
    }

    public static Map<String, String> getUrlParams(String url) {
        return StringUtils2.parseUrlParams(url);
    }
}
