package com.iflytek.app.framework.utils.analytics;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.context.AppEngine2;

import java.util.ArrayList;
import java.util.List;

class SendSingleLogTask implements Runnable {

    final AutoSendActionLogHelper outer;
    final LogEntity entity;

    SendSingleLogTask(AutoSendActionLogHelper outer, LogEntity entity) {
        this.outer = outer;
        this.entity = entity;
    }

    @Override
    public void run() {
        try {
            outer.showLogHelper.showLogEntity(entity);
            // Inserted first so a failed send leaves the entry cached. The row id becomes _id so
            // the success callback can delete exactly this row.
            long result = DBHelper.getInstance().insertEntity(entity);
            final List list = new ArrayList<>();
            // insert returns -1 on failure, giving an _id of -1 that matches no row on delete.
            entity._id = (int) result;
            list.add(entity);
            LogInfo info = LogInfoClient.getLogInfo(list);
            String content = new Gson().toJson(info);
            AppEngine2.getInstance().getApiClient().uploadUserActionLog(content,
                    new SendLogCallback(this, list));

        } catch (Exception e) {
            // Failures are only printed, so run() never throws onto the posting thread.
            e.printStackTrace();
        }

    }
}
