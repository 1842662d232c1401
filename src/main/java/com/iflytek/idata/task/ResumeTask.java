/*
 * On resume, starts a new session when no session id exists yet or the gap since the stored pause
 * exceeds CollectorConfig.sessionRestartInterval. It then stores the resume time for
 * PauseTask.check.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.idata.CollectorConfig;
import com.iflytek.idata.EventStore;

import java.util.UUID;

/**
 * 页面恢复：距上次暂停超过会话间隔（或还没有会话）时开始新会话
 */
public class ResumeTask implements Runnable {
    private final Context context;

    public ResumeTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SharedPreferences prefs = EventStore.getStorePrefs(context);
        long lastPause = prefs == null ? 0 : prefs.getLong("last_pause_time", 0);
        long now = System.currentTimeMillis();
        // With no stored pause, lastPause is 0 and the gap is the whole clock value; e.g. interval
        // 30000, pause 1000 and now 40000 give 39000 > 30000, so a new session starts.
        if (CollectorConfig.sessionId == null || now - lastPause > CollectorConfig.sessionRestartInterval) {
            CollectorConfig.sessionId = UUID.randomUUID().toString();
            // The id is set first, and the start event then runs synchronously on this thread.
            new EventTask(context, 0, "session_start", null, null, 0, null, null, "session").run();
        }
        if (prefs != null) {
            prefs.edit().putLong("last_resume_time", now).apply();
        }
    }
}
