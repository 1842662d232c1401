/*
 * Writes one ErrorEntity as a JSON line through EventStore, on whichever thread runs it; a null
 * entity does nothing.
 */
package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.idata.EventStore;
import com.iflytek.idata.entity.ErrorEntity;

/**
 * 记录一条错误
 */
public class ErrorReportTask implements Runnable {
    private final Context context;
    private final ErrorEntity entity;

    public ErrorReportTask(Context context, ErrorEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public void run() {
        if (entity != null) {
            // A save failure is only logged inside EventStore.
            EventStore.save(context, entity.toJson());
        }
    }
}
