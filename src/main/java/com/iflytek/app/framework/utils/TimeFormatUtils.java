/*
 * Formats a second count as "mm:ss", or as "h:mm:ss" once it reaches an hour.
 */
package com.iflytek.app.framework.utils;

import java.util.Locale;

/**
 * Descriptions: 时长格式化
 */
public class TimeFormatUtils {

    /**
     * @param seconds 秒数；如 75 -> "01:15"，3725 -> "1:02:05"
     */
    public static String formatDuration(long seconds) {
        // Negative input clamps to 0, giving "00:00". Hours are unpadded and uncapped, so 360000
        // gives "100:00:00". Locale.US keeps ASCII digits.
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
