/*
 * Opens a self-study homework web page in a WebView and lets that page call back into the
 * activity. The URL from the intent gets the login token appended, and the title falls back to a
 * fixed text when it is empty. The activity itself is exposed to page scripts under the name
 * NativeAPI. Scripts can close the screen through assignHomework, or open ZZWBackWebViewActivity
 * with a title and URL through commonSetTitleAndBackJS.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.base.HeadView;
import com.iflytek.elpmobile.marktool.ui.report.ZZWBackWebViewActivity;

public class SelfStudyWebViewActivity extends BaseActivity {
    private final String ANDROID_INTERFACE_NAME = "NativeAPI";
    private WebViewEx mWebView;
    private HeadView mHeadView;
    private String mUrl = "";
    private String mTitle;
    private Context mContext;

    public final static String SELFSTUDY_URL = "url";
    public final static String SELFSTUDY_TITLE = "title";

    public static void launch(Context context, String selfstudyUrl, String selfstudyTitle) {
        // A null context starts nothing.
        if (null != context) {
            Intent intent = new Intent(context, SelfStudyWebViewActivity.class);
            intent.putExtra(SelfStudyWebViewActivity.SELFSTUDY_URL, selfstudyUrl);
            intent.putExtra(SelfStudyWebViewActivity.SELFSTUDY_TITLE, selfstudyTitle);
            context.startActivity(intent);
        }
    }

    /**
     * Must run after mTitle is read, since the header title comes from it.
     */
    private void initViews() {
        mWebView = (WebViewEx) findViewById(R.id.webview);
        mHeadView = (HeadView) findViewById(R.id.head_view);
        if (!TextUtils.isEmpty(mTitle)) {
            mHeadView.setTitleText(mTitle);
        } else {
            mHeadView.setTitleText("个性化作业");
        }
        mHeadView.setRightViewVisibility(View.GONE);
        mHeadView.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onBackButtonClick() {
                finish();
            }

            @Override
            public void onRightButtonClick() {

            }
        });
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selfstudywebview);
        mContext = this;
        // The token is joined with "&", so the incoming URL is expected to carry a query string
        // already.
        mUrl = getIntent().getStringExtra(SELFSTUDY_URL) + "&token=" + GlobalVariables.getToken();
        mTitle = getIntent().getStringExtra(SELFSTUDY_TITLE);
        initViews();

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");


        // Registers this activity so that the methods marked @JavascriptInterface below can be
        // called from page scripts as NativeAPI.
        mWebView.addJavascriptInterface(this, ANDROID_INTERFACE_NAME);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        // An alpha of 0 makes the WebView background fully transparent, so the layout behind it
        // shows until the page paints.
        mWebView.setBackgroundColor(Color.argb(0x00, 0x00, 0x00, 0x00));
        mWebView.init();
        // The page is loaded only after the settings, the script interface and init are in place,
        // so it starts with all of them active.
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return "online.homework.SelfStudyWebViewActivity";
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    // js 调用网页关闭事件
    @JavascriptInterface
    public void assignHomework() {
        // Called by the page to close this screen.
        finish();
    }

    // js调用设置标题和返回键的回调事件
    @JavascriptInterface
    public void commonSetTitleAndBackJS(String title, String backUrl) {
        //第二层设置标题等操作
        ZZWBackWebViewActivity.launch(mContext, title, backUrl);
    }
}
