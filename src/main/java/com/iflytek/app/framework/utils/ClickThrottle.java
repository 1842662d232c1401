/*
 * Reports whether a call comes within 500 ms of the last accepted call, using one static timestamp
 * shared by every caller.
 */
package com.iflytek.app.framework.utils;

import android.os.SystemClock;

/**
 * Descriptions: 防止连续点击：距上次调用不足 500ms 视为频繁
 */
public class ClickThrottle {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastCallTime = 0;

    public static synchronized boolean isFrequentCall() {
        long now = SystemClock.elapsedRealtime();
        // Only accepted calls move the timestamp, so calls at 0, 300 and 600 ms return false,
        // true, false. A timestamp of 0 means no call has been accepted yet.
        if (lastCallTime != 0 && now - lastCallTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastCallTime = now;
        return false;
    }
}
