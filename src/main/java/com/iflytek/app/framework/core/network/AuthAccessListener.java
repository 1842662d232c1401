package com.iflytek.app.framework.core.network;

/**
 * Told by TokenHelper whether a new token could be had.
 */
public interface AuthAccessListener {
    void onAuthAccess(boolean authed);

    void onTokenAccess(boolean success, String token);
}
