/*
 * Collects null-tolerant string helpers: numeric parsing with a fallback, phone-number masking, a
 * first-line indent span and URL query parsing. Several public methods are aliases that forward to
 * parseInt, parseFloat or parseUrlParams.
 */
package com.iflytek.app.framework.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Descriptions: 字符串工具
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(Object obj) {
        // Uses toString, so any object whose text is non-empty counts, e.g. Integer 0 gives "0"
        // and returns true.
        return obj != null && obj.toString().length() > 0;
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isSameText(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static int toInt(String str, int defValue) {
        return parseInt(str, defValue);
    }

    public static float toFloat(String str, float defValue) {
        return parseFloat(str, defValue);
    }

    public static int parseInt(String str, int defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            // Input is trimmed first, so " 42 " gives 42. "4.2", "" and out-of-range text such as
            // "3000000000" give defValue.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long parseLong(String str, long defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            // Same rules as parseInt, over the long range.
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float parseFloat(String str, float defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            // Float.parseFloat also accepts forms such as "1e3", "NaN", "Infinity" and a trailing
            // "f", as in "1.5f".
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int parseSdkVersion(String sdk, int defValue) {
        return parseInt(sdk, defValue);
    }

    /**
     * 手机号中间四位以*代替
     */
    public static String formatMobile(String mobile) {
        // Null and strings shorter than 11 chars come back unchanged. Otherwise the first 3 chars
        // are kept, four stars follow, and everything from index 7 on is kept, so "13812345678"
        // becomes "138****5678".
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 首行缩进 margin 像素
     */
    public static SpannableString withLeadingMargin(String text, int margin) {
        // Null text becomes empty. The span indents the first line of each paragraph by margin
        // pixels and the rest by 0. INCLUSIVE_INCLUSIVE extends the span to text typed at either
        // end.
        SpannableString span = new SpannableString(text == null ? "" : text);
        span.setSpan(new LeadingMarginSpan.Standard(margin, 0), 0, span.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }

    public static Map<String, String> getUrlParams(String url) {
        return parseUrlParams(url);
    }

    public static Map<String, String> parseParams(String url) {
        return parseUrlParams(url);
    }

    /**
     * 解析url中?后面的参数
     */
    public static Map<String, String> parseUrlParams(String url) {
        // Always returns a new mutable map, which is empty when the URL is empty or has no '?'.
        Map<String, String> params = new HashMap<String, String>();
        if (isEmpty(url)) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        // Only the text after the first '?' and before any '#' is parsed.
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        // Empty pairs, as in "a=1&&b=2", are skipped. A key without '=' maps to "", and a later
        // duplicate key overwrites an earlier one. The split happens at the first '=' only, so
        // "?a=1&b=x%20y#top" gives {a=1, b="x y"} and "a=b=c" gives a → "b=c".
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(decode(key), decode(value));
        }
        return params;
    }

    /**
     * URLDecoder also turns '+' into a space. A malformed escape such as "%zz" throws
     * IllegalArgumentException, and the raw text is kept instead.
     */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
