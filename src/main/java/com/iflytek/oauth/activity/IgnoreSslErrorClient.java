/*
 * Web view client whose SSL error handling goes straight to the default WebViewClient behaviour.
 */
package com.iflytek.oauth.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Handle ssl errors with the platform default behaviour
 */
public class IgnoreSslErrorClient extends WebViewClient {
    private int errorCount = 0;

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Delegating to super leaves the platform's decision on the error in place.
        super.onReceivedSslError(view, handler, error);
    }
}
