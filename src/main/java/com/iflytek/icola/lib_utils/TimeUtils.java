/*
 * Formats epoch milliseconds in the device's default time zone with Locale.CHINA, building a new
 * SimpleDateFormat on each call so that no formatter is shared between threads.
 */
package com.iflytek.icola.lib_utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String formatData(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatData(long time) {
        return formatData("yyyy-MM-dd HH:mm", time);
    }

    public static String formatDateTimeNoYear(long time) {
        return formatData("MM-dd HH:mm", time);
    }
}
