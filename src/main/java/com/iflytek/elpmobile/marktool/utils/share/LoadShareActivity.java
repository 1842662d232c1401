/*
 * Screen that loads a web page and lets the page's script trigger native sharing through a
 * JavaScript object registered as nativeShare. onCreateActivity needs a non-empty loadUrl extra,
 * takes an optional default image, then sets up and loads the WebView. Each bridge method maps to
 * one share type and goes through share, which fills a ShareParams and hands it to the share
 * helper with this activity as callback. A successful share shows a toast and closes the screen,
 * an error only shows a toast, and the page can also show toasts or close the screen.
 */
package com.iflytek.elpmobile.marktool.utils.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.share.ShareParams;
import com.iflytek.share.UmengShareHelpler;

/**
 * 加载网页，网页通过 nativeShare 接口调用分享
 */
public class LoadShareActivity extends BaseActivity implements UmengShareHelpler.ShareCallBack {

    private static String className = "personal.InviteShareActivity";

    private WebViewEx webView;

    private String loadUrl = "";
    private String defaultImageUrl = "http://ww1.sinaimg.cn/mw690/be7515edgw1f1rida1g33j202o02ot8l.jpg";

    /**
     * Only loadUrl and defaultImageUrl are put into the Intent.
     */
    public static void start(Context context, String loadUrl, String inviteUrl,
                       String defaultImageUrl) {
        Intent intent = new Intent(context, LoadShareActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        intent.putExtra("defaultImageUrl", defaultImageUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_share);
        mNeedFinishAnim = false;

        webView = (WebViewEx) findViewById(R.id.wv_invite);

        // An empty or missing loadUrl ends the screen before the WebView is set up.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("loadUrl"))) {
            loadUrl = getIntent().getStringExtra("loadUrl");
            Log.e("loadUrl", loadUrl);
        } else {
            ToastUtil.show(getContext(), "链接为空");
            finish();
            return;
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("defaultImageUrl"))) {
            defaultImageUrl = getIntent().getStringExtra("defaultImageUrl");
        }

        initWebView();
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @SuppressLint("NewApi")
    private void initWebView() {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        Display display = getWindowManager().getDefaultDisplay();
        // The initial scale is a percentage equal to display width over 1280; for example, a
        // 720-pixel display gives 720*100/1280 = 56.25, which is rounded up to 57.
        double scale = ((double) display.getWidth()) * 100d / 1280d;
        double result = Math.ceil(scale);
        webView.setInitialScale((int) result);
        WebSettings settings = webView.getSettings();
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // 兼容Android 3.0以下
        if (OSUtils.getSdkVersion() >= 11) {
            settings.setDisplayZoomControls(false);
        }
        settings.setUseWideViewPort(true);
        // Pages call these as nativeShare.shareToQq(...) and so on; only methods marked
        // @JavascriptInterface can be reached from script.
        webView.addJavascriptInterface(new ShareJsBridge(), "nativeShare");

        webView.loadUrl(loadUrl);
    }

    private void share(UmengShareHelpler.ShareType shareType, String title,
                       String content, String imgUrl, String targetUrl) {
        ShareParams shareInfo = new ShareParams(getContext());
        shareInfo.setContent(content);
        shareInfo.setTitle(title);
        // An empty image from the page falls back to defaultImageUrl.
        if (!TextUtils.isEmpty(imgUrl)) {
            shareInfo.setImage(imgUrl);
        } else {
            shareInfo.setImage(defaultImageUrl);
        }
        shareInfo.setTargetUrl(targetUrl);

        UmengShareHelpler.getInstance().share((Activity) getContext(), shareType, this, shareInfo);
    }

    @Override
    public void success(String msg, UmengShareHelpler.ShareType shareType) {
        ToastUtil.show(getContext(), msg);
        // A successful share closes the screen.
        finish();
    }

    @Override
    public void error(String msg, UmengShareHelpler.ShareType shareType) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void cancel(String msg, UmengShareHelpler.ShareType shareType) {
    }

    /**
     * Script calls to these methods run on a WebView-owned background thread, not the UI thread.
     */
    public class ShareJsBridge {

        @JavascriptInterface
        public void shareToQq(String shareTitle, String shareContent,
                              String imageUrl, String targetUrl) {
            share(UmengShareHelpler.ShareType.QQ, shareTitle, shareContent, imageUrl, targetUrl);
        }

        @JavascriptInterface
        public void shareToQzone(String shareTitle, String shareContent,
                                 String imageUrl, String targetUrl) {
            share(UmengShareHelpler.ShareType.QQZONE, shareTitle, shareContent, imageUrl,
                    targetUrl);
        }

        @JavascriptInterface
        public void shareToWechat(String shareTitle, String shareContent,
                                  String imageUrl, String targetUrl) {
            share(UmengShareHelpler.ShareType.WX, shareTitle, shareContent, imageUrl, targetUrl);
        }

        @JavascriptInterface
        public void shareToWechatCircle(String shareTitle, String shareContent,
                                        String imageUrl, String targetUrl) {
            share(UmengShareHelpler.ShareType.WXCIRCLE, shareTitle, shareContent,
                    imageUrl, targetUrl);
        }

        @JavascriptInterface
        public void showMessage(String msg) {
            ToastUtil.show(getContext(), msg);
        }

        @JavascriptInterface
        public void closeActivity() {
            // Lets the page close the screen itself.
            finish();
        }
    }
    
}
