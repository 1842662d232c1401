package com.iflytek.app.framework.utils.analytics;

class DeleteSentLogsTask implements Runnable {
    final SendLogCallback callback;

    DeleteSentLogsTask(SendLogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Removes only the rows in this send's list, after the server accepted them.
        DBHelper.getInstance().deleteEntities(callback.list);
    }


}
