/*
 * A single static helper vets URL strings; null or empty input yields null just like non-web
 * addresses.
 */
package com.iflytek.collector.common;

import android.text.TextUtils;

public class StringUtil {

    /**
     * 去掉首尾空白；不是 http/https 地址返回 null
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String trimmed = url.trim();
        String lower = trimmed.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return null;
        }
        return trimmed;
    }
}
