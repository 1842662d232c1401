package com.iflytek.oauth.activity;

import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Runs a script in a web view by loading it as a javascript: URL.
 */
public class JsLoadRunnable implements Runnable {
    private String script;
    private WebView webView;

    public JsLoadRunnable(WebView webView, String script) {
        this.script = script;
        this.webView = webView;
    }

    @Override
    public void run() {
        // A null or empty script is skipped, so a bare "javascript:" URL is never loaded.
        if (!TextUtils.isEmpty(script)) {
            webView.loadUrl("javascript:" + script);
        }
    }
}
