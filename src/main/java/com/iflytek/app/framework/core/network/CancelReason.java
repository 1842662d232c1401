package com.iflytek.app.framework.core.network;

/**
 * Why requests are cancelled.
 */
public enum CancelReason {
    CANCEL_REASON_USER
}
