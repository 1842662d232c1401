/*
 * Lets an action through only once intervalMs has passed since the last mark. canPass just checks,
 * so callers must call mark after passing.
 */
package com.iflytek.app.framework.utils;

import android.os.SystemClock;

/**
 * Descriptions: 点击间隔守卫：距上次记录的时间达到间隔才放行
 */
public class ThrottleGuard {
    /**
     * 0 means never marked. elapsedRealtime counts ms since boot, so a real mark is nonzero.
     */
    private long lastTime = 0;

    /**
     * @return 距上次 mark/reset 已过 intervalMs（或从未记录）时为 true
     */
    public boolean canPass(long intervalMs) {
        return lastTime == 0 || SystemClock.elapsedRealtime() - lastTime >= intervalMs;
    }

    public boolean check(long intervalMs) {
        return canPass(intervalMs);
    }

    /**
     * 记录本次时间
     */
    public void mark() {
        lastTime = SystemClock.elapsedRealtime();
    }

    /**
     * reset records the current time like mark; it does not return the guard to the never-marked
     * state.
     */
    public void reset() {
        mark();
    }
}
