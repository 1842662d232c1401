/*
 * Hosts a full-screen web login page and links it to native code. The page calls JsBridgeImpl
 * under the name "iflyapp", and native results go back into the page through evaluateJs. A tgt
 * sent by the page goes to OAuthClient together with a LoginCallbackImpl, and that callback ends
 * the activity.
 */
package com.iflytek.oauth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.iflytek.oauth.OAuthClient;
import com.iflytek.oauth.config.UrlConfig;
import com.iflytek.oauth.webview.ConfiguredWebView;

public class AuthActivity extends Activity {
    private ConfiguredWebView webView;
    private JsBridge jsBridge;
    
    /**
     * JsBridgeImpl.login sets this on the first request, so the page's later login calls are
     * ignored.
     */
    boolean loginStarted = false;

    public AuthActivity() {
        // Created here so that setupWebView can register it during onCreate.
        jsBridge = new JsBridgeImpl(this);
    }
    
    private void setupWebView(WebView webView) {
        webView.setWebViewClient(new IgnoreSslErrorClient());
        webView.addJavascriptInterface(jsBridge, "iflyapp");
        webView.loadUrl(UrlConfig.loginUrl);
    }
    
    @Override
    public void onBackPressed() {
        // Back first steps through the page history, and the activity closes only when no history
        // is left.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        FrameLayout contentView = new FrameLayout(getBaseContext());
        setContentView(contentView);
        webView = new ConfiguredWebView(getBaseContext());
        contentView.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setupWebView(webView);
    }

    void evaluateJs(String js) {
        // Posting runs the script on the web view's thread, because bridge methods are invoked off
        // the UI thread.
        webView.post(new JsLoadRunnable(webView, js));
    }

    final void loginWithTgt(String tgt) {
        OAuthClient.getInstance().loginWithTgt(tgt, new LoginCallbackImpl(this, tgt));
    }
}
