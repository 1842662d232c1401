/*
 * A WebView whose constructor applies one fixed set of settings, so each instance starts with
 * JavaScript on, zoom and wide viewport support, and the cache bypassed on loads.
 */
package com.iflytek.oauth.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ConfiguredWebView extends WebView {

    public ConfiguredWebView(Context context) {
        super(context);
        configureSettings();
    }

    /**
     * 初始化 WebView 的配置
     */
    private void configureSettings() {
        WebSettings settings = getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        settings.setSupportMultipleWindows(true);
        settings.setUseWideViewPort(true); // 适应分辨率
        settings.setJavaScriptEnabled(true);
        // Scripts run but cannot open new windows on their own, even though multiple-window
        // support is switched on above.
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
