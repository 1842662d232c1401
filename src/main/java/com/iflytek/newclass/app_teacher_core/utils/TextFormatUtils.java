/*
 * Static helpers that turn numbers, durations, JSON fields and strings into display text or typed
 * values, add query parameters and URL-encode text. The two generic parsers take a default value
 * whose runtime class picks the target type. They return that default whenever the input is
 * missing or fails to parse, because every exception is caught and printed. No state is shared
 * between methods.
 */
package com.iflytek.newclass.app_teacher_core.utils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * @Descrip: 文本转换助手
 */

public class TextFormatUtils {

    /**
     * @Description 若给定字符串为{@code null}，则返回空字符串，否则返回给定的字符串。
     */
    public static String nullToEmpty(String str) {
        // An empty string also maps to "", so the result is never null.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * @Description 将给定的int类型转换为String，若其小于0，则返回空字符串。
     */
    public static String intToString(int value) {
        // For example, -1 gives "" and 0 gives "0".
        return value < 0 ? "" : "" + value;
    }

    /**
     * @Description 将给定的double数值乘以100后格式化为字符串
     */
    public static String toPercentString(double value) {
        // For example, 0.456 becomes 45.6, and %.0f rounds it to "46%" in the default locale.
        String str = String.format("%.0f%%", value * 100);
        return str + "";
    }

    public static String toRoundedPercentString(double value) {
        // Rounds without a percent sign: 0.125 becomes 12.5, which rounds to "13".
        return "" + Math.round(value * 100);
    }

    /**
     * @Description 将指定的double值按给定的小数位数格式化
     */
    public static String formatDouble(double value, int decimal) {
        String result;
        try {
            String pattern = "%." + decimal + "f";
            // An invalid pattern, such as one built from a negative decimal, throws, and the catch
            // falls back to the unformatted value.
            result = String.format(pattern, value);
        } catch (Exception e) {
            e.printStackTrace();
            result = "" + value;
        }
        return result;
    }

    /**
     * @Description 将给定的时长（秒）拆分为分钟和秒后格式化为字符串
     */
    public static String formatDuration(int duration) {
        String result;
        if (duration < 0) {
            result = "";
        } else {
            // For example, 125 gives min 2 and sec 5, so "2分5秒"; 45 keeps "%2$d秒", which reads
            // only the second argument, so "45秒".
            int min = duration / 60;
            int sec = duration % 60;
            String FORMAT = "%2$d秒";
            if (min > 0) {
                FORMAT = "%d分%d秒";
            }
            result = String.format(Locale.CHINA, FORMAT, min, sec);
        }
        return result;
    }

    public static <T> T getJsonValue(JsonObject jo, String key, T defVal) {
        try {
            if (null != jo && jo.size() > 0) {
                JsonElement e = jo.get(key);
                if (e != null) {
                    // Primitives give their raw text without quotes; objects and arrays give their
                    // JSON text.
                    String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                    // defVal's runtime class selects the conversion; a null defVal throws here, is
                    // caught, and null is returned.
                    if (defVal.getClass().equals(Integer.class)) {
                        try {
                            defVal = (T) Integer.valueOf(s);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else if (defVal.getClass().equals(Long.class)) {
                        try {
                            defVal = (T) Long.valueOf(s);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else if (defVal.getClass().equals(Float.class)) {
                        try {
                            defVal = (T) Float.valueOf(s);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else if (defVal.getClass().equals(Double.class)) {
                        try {
                            defVal = (T) Double.valueOf(s);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else if (defVal.getClass().equals(String.class)) {
                        defVal = (T) s;
                    } else {
                        // Any other default type receives the raw JsonElement through an unchecked
                        // cast.
                        defVal = (T) e;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defVal;
    }

    /**
     * 格式化浮点数
     *
     * @param number
     * @param formatStr 格式
     * @return
     */
    public static String formatDecimal(double number, String formatStr) {
        if (TextUtils.isEmpty(formatStr)) {
            // A null pattern becomes empty before the formatter is built.
            formatStr = "";
        }

        DecimalFormat mFormatter = new DecimalFormat(formatStr);  // Constructor may throw IllegalArgumentException
        return mFormatter.format(number);
    }

    /**
     * 保留小数点几位
     *
     * @param number
     * @param decimals
     * @return
     */
    public static double roundTo(double number, int decimals) {
        // For example, decimals 2 gives factor 100, so 3.14159 becomes 314.159, rounds to 314, and
        // returns 3.14.
        long factor = (long) java.lang.Math.pow(10, decimals);
        number = number * factor;
        long tmp = Math.round(number);
        return tmp / (factor + 0.0);
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseAs(String s, T def) {
        try {
            if (!TextUtils.isEmpty(s)) {
                // Only the four numeric boxes are converted; other default types are returned as
                // given. For example, "12" with default 0 gives 12, while "abc" gives 0.
                if (def.getClass().equals(Integer.class)) {
                    try {
                        def = (T) Integer.valueOf(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (def.getClass().equals(Long.class)) {
                    try {
                        def = (T) Long.valueOf(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (def.getClass().equals(Float.class)) {
                    try {
                        def = (T) Float.valueOf(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (def.getClass().equals(Double.class)) {
                    try {
                        def = (T) Double.valueOf(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public static String concatIfNotEmpty(String sourceText, String appendText) {
        if (!TextUtils.isEmpty(sourceText) && !TextUtils.isEmpty(appendText)) {
            // For example, "a?x=1" plus "y=2" gives "a?x=1&y=2", and "a" gives "a?y=2"; if either
            // argument is empty, sourceText is returned.
            int index = sourceText.indexOf("?");
            if (index != -1) {
                return sourceText + "&" + appendText;
            }
            return sourceText + "?" + appendText;
        } else {
            return sourceText;
        }
    }

    public static String urlEncode(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                // Uses form-style UTF-8 encoding, so a space becomes "+"; null or empty input is
                // returned unchanged.
                content = URLEncoder.encode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return content;
    }

}
