/*
 * Methods the login page's JavaScript can call on the native side.
 */
package com.iflytek.oauth.activity;

public interface JsBridge {
    void requestDeviceId();

    void onMessage(String json);

    void login(String json);

    void onDeviceIdResult(String json);
}
