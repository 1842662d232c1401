/*
 * Callback through which a network task reports status changes, running state and completion.
 */
package com.iflytek.app.framework.utils.update.model;

public interface NetworkStatusCallback {
    void onStatusChanged(NetworkStatus status, NetworkStatusReason reason);

    boolean isRunning();

    void onFinished();
}
