/*
 * Stores the pause time in the store prefs, where ResumeTask reads it to decide whether to start a
 * new session. check() writes a missing pause when the last stored resume is newer than the last
 * stored pause.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.idata.EventStore;

/**
 * 页面暂停：记下暂停时间，供判断是否开始新会话
 */
public class PauseTask implements Runnable {
    private final Context context;

    public PauseTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SharedPreferences prefs = EventStore.getStorePrefs(context);
        if (prefs != null) {
            prefs.edit().putLong("last_pause_time", System.currentTimeMillis()).apply();
        }
    }

    /**
     * 恢复后没有对应暂停（进程异常）时补记暂停
     */
    public void check() {
        SharedPreferences prefs = EventStore.getStorePrefs(context);
        if (prefs == null) {
            return;
        }
        long resume = prefs.getLong("last_resume_time", 0);
        long pause = prefs.getLong("last_pause_time", 0);
        // Both values default to 0, so with neither stored nothing is written; e.g. resume 5000
        // and pause 3000 writes a pause time of now.
        if (resume > pause) {
            run();
        }
    }
}
