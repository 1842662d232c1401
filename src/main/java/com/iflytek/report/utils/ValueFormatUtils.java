/*
 * Replaces empty, null or zero text with a placeholder.
 */
package com.iflytek.report.utils;

import android.text.TextUtils;

public class ValueFormatUtils {

    /**
     * 如果值为空/null/0，则返回“—”
     *
     * @param string
     * @return
     */
    public static String valueOrDash(String string) {
        return valueOrDefault(string, "—");
    }
    public static String valueOrDefault(String string, String defaultValue) {
        // Only the exact text 0 counts as zero; values such as 0.0 or 00 are returned unchanged.
        if (TextUtils.isEmpty(string)
                || TextUtils.equals(string, "0")) {
            return defaultValue;
        }
        return string;
    }

}
