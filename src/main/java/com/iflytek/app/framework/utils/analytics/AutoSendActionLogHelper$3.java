package com.iflytek.app.framework.utils.analytics;

class SendCachedLogsTask implements Runnable {

    final AutoSendActionLogHelper outer;

    SendCachedLogsTask(AutoSendActionLogHelper outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Lets sendCachedLogs be queued onto a thread as a Runnable.
        outer.sendCachedLogs();
    }
}
