package com.iflytek.app.framework.utils.analytics;

import com.iflytek.app.framework.core.network.BaseResponseHandler;

import java.util.List;

class SendLogCallback implements BaseResponseHandler.CommonHandler {
    final SendSingleLogTask task;
    final List list;

    SendLogCallback(SendSingleLogTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public void onSuccess(Object res) {
    	 // Deletion is posted to sendThread so it runs there, not on the thread delivering the
    	 // response.
    	 task.outer.sendThread.postTask(new DeleteSentLogsTask(this));
    }

    /**
     * On failure the row is left in the database.
     */
    @Override
    public void onFailed(int errCode, String errMsg) {

    }
}
