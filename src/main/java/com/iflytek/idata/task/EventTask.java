/*
 * Records one event per run. Mode 1 parks a begun record under its key; mode 2 takes it back, sets
 * its elapsed time and stores it; any other mode stores a record with the given duration at once.
 * Begun records live in a static map shared by every instance.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.idata.CollectorConfig;
import com.iflytek.idata.EventStore;
import com.iflytek.idata.entity.EventEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件任务：mode 0 直接记录，1 开始计时，2 结束计时并记录
 */
public class EventTask implements Runnable {
    private static final Map<String, EventEntity> begun = new HashMap<String, EventEntity>();

    private final Context context;
    private final int mode;
    private final String key;
    private final String label;
    private final Map<String, String> params;
    private final long duration;
    private final String subId;
    private final String crowd;
    private final String type;

    public EventTask(Context context, int mode, String key, String label, Map<String, String> params,
                     long duration, String subId, String crowd, String type) {
        this.context = context;
        this.mode = mode;
        this.key = key;
        this.label = label;
        this.params = params;
        this.duration = duration;
        this.subId = subId;
        this.crowd = crowd;
        this.type = type;
    }

    @Override
    public void run() {
        // An empty or null key makes every mode a no-op.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (mode) {
            case 1:
                // Beginning the same key again replaces the earlier record and restarts its clock.
                begun.put(key, build(System.currentTimeMillis(), 0));
                break;
            case 2:
                // Ending a key that was never begun stores nothing. The stored record keeps the
                // label and params of the begin task, not the end task.
                EventEntity entity = begun.remove(key);
                if (entity != null) {
                    // A record begun at 1000 and ended at 4500 gets 3500 ms.
                    entity.durationLong = System.currentTimeMillis() - entity.startTp;
                    EventStore.save(context, entity);
                }
                break;
            default:
                EventStore.save(context, build(System.currentTimeMillis(), duration));
                break;
        }
    }

    private EventEntity build(long start, long durationMs) {
        EventEntity entity = new EventEntity();
        entity.type = type;
        entity.idString = key;
        entity.label = label;
        entity.params = params;
        entity.subId = subId;
        entity.crowd = crowd;
        entity.startTp = start;
        entity.durationLong = durationMs;
        entity.sid = CollectorConfig.sessionId;
        // uid is set only for a bound user with a non-empty id; otherwise it stays null.
        if (CollectorConfig.userBound && !TextUtils.isEmpty(CollectorConfig.uid)) {
            entity.uid = CollectorConfig.uid;
        }
        return entity;
    }
}
