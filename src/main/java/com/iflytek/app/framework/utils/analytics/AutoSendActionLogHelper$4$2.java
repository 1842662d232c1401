package com.iflytek.app.framework.utils.analytics;

class ResetSendingTask implements Runnable {

    final SendBatchCallback callback;

    ResetSendingTask(SendBatchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Rows from the failed batch stay cached; clearing sending lets them be sent again.
        callback.outer.sending = false;
    }


}
