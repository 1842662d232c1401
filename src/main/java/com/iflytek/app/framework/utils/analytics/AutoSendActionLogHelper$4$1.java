package com.iflytek.app.framework.utils.analytics;

class DeleteBatchTask implements Runnable {
    final SendBatchCallback callback;

    DeleteBatchTask(SendBatchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DBHelper.getInstance().deleteEntities(callback.list);
        // sending is cleared only after the delete, so the next batch cannot pick up the same
        // rows.
        callback.outer.sending = false;
    }

}
