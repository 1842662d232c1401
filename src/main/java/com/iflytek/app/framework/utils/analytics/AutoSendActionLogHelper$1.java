package com.iflytek.app.framework.utils.analytics;

import java.util.List;

class AddLogTask implements Runnable {
    final AutoSendActionLogHelper outer;
    final LogEntity entity;

    AddLogTask(AutoSendActionLogHelper outer, LogEntity entity) {
        this.outer = outer;
        this.entity = entity;
    }

    @Override
    public void run() {
        outer.showLogHelper.showLogEntity(entity);
        // Stored before any send, so the entry stays cached if sending fails.
        DBHelper.getInstance().insertEntity(entity);
        int count = DBHelper.getInstance().countRecords();
        // countRecords returns -1 when its query fails. Rows are then read directly, capped at 20,
        // so this path sends only when maxBatchSize is 20 or less.
        if (count < 0 && !outer.sending) {
            List<LogEntity> list = DBHelper.getInstance().getAllEntities();
            if (null != list && list.size() >= outer.maxBatchSize) {
                outer.sendCachedLogs();//发送缓存的logs
            }
        } else if (count >= outer.maxBatchSize) {
            outer.sendCachedLogs();//发送缓存的logs
        }
    }


}
