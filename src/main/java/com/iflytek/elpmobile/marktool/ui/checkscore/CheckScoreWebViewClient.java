/*
 * Calls the owning activity's callJsInit each time the WebView reports that a page has finished
 * loading, after the default WebViewClient handling has run.
 */
package com.iflytek.elpmobile.marktool.ui.checkscore;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the page its data once it has loaded.
 */
class CheckScoreWebViewClient extends WebViewClient {

    private final CheckScoreActivity activity;

    CheckScoreWebViewClient(CheckScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.callJsInit();
    }
}
