/*
 * Hosts a given report URL in a web view and offers a small native bridge to its scripts. start
 * adds or refreshes the user id, exam id and token query parameters before launching.
 * onCreateActivity puts the inflated page view either into a channel-specific tool container or
 * directly on screen, and it finishes at once when no URL arrived. Every navigation stays inside
 * the same web view, and onPageStarted records the current URL so the bridge's getToken can
 * compare hosts. Title requests from scripts are routed through a Handler that holds only a weak
 * reference to the activity.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 学校分析页面
 */
public class SchoolReportWebActivity extends BaseFragmentActivity implements View.OnClickListener {

    // JS接口的名称
    private final String JS_INTERFACE_NAME = "NativeAPI";

    /**
     * Message code that MyHandler turns into a title update.
     */
    private static final int MSG_SET_TITLE = 1001;

    /**
     * Created while the activity is constructed, so its messages are handled on the main thread.
     */
    private final Handler handler = new MyHandler(this);

    /**
     * Name reported by getClassName.
     */
    private static String CLASS_NAME = "report. SchoolReportWebActivity" ;

    private LinearLayout backButton;

    private TextView titleView = null;

    private String url ;

    /**
     * volatile because onPageStarted writes it while bridge calls read it on another thread.
     */
    private volatile String currentPageUrl;

    public static void start(Context context, String urlBefore, String title, String mExamId) {
        if (context == null || TextUtils.isEmpty(urlBefore)) {
            return ;
        }
        Intent intent = new Intent(context, SchoolReportWebActivity.class) ;
        // The parsed query parameters decide whether values are appended after a '?' or with '&',
        // and which ones are still missing.
        Map<String, String> params = StringUtils2.parseUrlParams(urlBefore) ;
        String userId = GlobalVariables.getLoginResult().getUser().getId() ;// 获取userId
        String token = GlobalVariables.getLoginResult().getUser().getToken();//获取token
        if (params == null || params.size() == 0) {
            // With no parsed parameters, a URL that already ends in '?' gets token, userId and
            // examId right after it, and one without '?' gets a new '?' first.
            if (urlBefore.contains("?")) {
                urlBefore += "token=" + token +"&" + "userId=" + userId
                        + "&" + "examId=" + mExamId ;
            } else {
                urlBefore += "?token=" + token +"&" + "userId=" + userId
                        + "&" + "examId=" + mExamId ;
            }
        } else {
            // Only the missing keys are appended, so a URL with x=1 and none of the three keys
            // ends with x=1&userId=U&examId=E&token=T; here the added token comes from
            // GlobalVariables.getToken().
            if (!params.containsKey("userId")) {
                urlBefore += "&userId=" + userId ;
            }
            if (!params.containsKey("examId")) {
                urlBefore += "&examId=" + mExamId ;
            }
            //如果token过期,那用新的token替换掉原来掉
            if (!params.containsKey("token")) {
                urlBefore += "&token=" + GlobalVariables.getToken();
            } else {
                String oldToken = params.get("token");
                if (token != null && !token.equals(oldToken)) {
                    // Every token=value segment, with the value running to the next '&', is
                    // replaced with the current user token whenever it differs from the one
                    // already in the URL.
                    urlBefore = urlBefore.replaceAll("(token=[^&]*)", "token=" + token);
                }
            }
        }
        intent.putExtra("url", urlBefore) ;
        // The title is optional, and without it onCreateActivity sets a null text.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title) ;
        }
        context.startActivity(intent) ;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Inflated without a parent so the same view can go either into the tool container or
        // straight into the activity.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_school_report_webview, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_report_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(root);
        } else {
            setContentView(root);
        }
        url = getIntent().getStringExtra("url") ;
        // Returns before initViews, so no web view is wired or loaded when the URL is missing.
        if (StringUtils2.isEmpty(url)) {
            finish();
            return ;
        }

        initViews(root);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
    }

    TbsWebView webView;
    ProgressBar progressBar;

    private void initViews(View root){
        titleView = (TextView) root.findViewById(R.id.tv_title);
        webView = (TbsWebView) root.findViewById(R.id.webview);
        backButton = (LinearLayout) root.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        // The bridge is registered before the first loadUrl, so page scripts can reach it under
        // the NativeAPI name from the start.
        webView.addJavascriptInterface(new AppInterface(), JS_INTERFACE_NAME);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);
    }

    WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps every navigation in this web view
            // rather than handing it to another app.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before the page loads so that getToken checks the host of the page that is
            // now showing.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }
    };

    /**
     * Compares the hosts of the current page and the launch URL without regard to case, and
     * returns false when either URL is null or the launch URL has no host.
     */
    private boolean isLaunchHost(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        String expected = Uri.parse(url).getHost();
        String actual = Uri.parse(pageUrl).getHost();
        return expected != null && expected.equalsIgnoreCase(actual);
    }

    WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView webView, int i) {
            // At 100 the bar is hidden with GONE; values below that only move its progress.
            if(i == 100){
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setProgress(i);
            }
            super.onProgressChanged(webView, i);
        }
    };

    private void updateTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Entry point used by MyHandler for title messages.
     */
    private void showTitle(String title) {
        updateTitle(title);
    }

    ////////////////////////////////////////////////////////////////JS接口定义等 ///////////////////////////////////

    private class AppInterface {

        @JavascriptInterface
        public int getAppVersion() {
            return AppInfo.APP_VERSION_CODE;
        }

        @JavascriptInterface
        public void openBrowser(String url) {
            Uri uri = Uri.parse(url);
            //noinspection InlinedApi
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        /**
         * Bridge methods are called off the main thread, so the title goes to the main thread as a
         * message instead of touching the view here.
         */
        @JavascriptInterface
        public void setTitle(String title){
            Message msg = handler.obtainMessage(MSG_SET_TITLE);
            msg.getData().putString("title", title);
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public String getToken() {
            // Hands out the token only while the page shown is on the launch URL's host; otherwise
            // the script gets null.
            if (!isLaunchHost(currentPageUrl)) {
                return null;
            }
            return GlobalVariables.getToken();
        }

        @JavascriptInterface
        public void showToast(String text){
            // Uses a fixed duration of 2000 for the toast.
            CustomToast.show(SchoolReportWebActivity.this, text, 2000);
        }

        @JavascriptInterface
        public void showToast(String text, int duration){
            CustomToast.show(SchoolReportWebActivity.this, text, duration);
        }

        /**
         * H5调用；打开一个新的页面的接口
         */
        @JavascriptInterface
        public void commonSetTitleAndBackJS(String title, String url) {
            // Opens the given URL in a new activity with the given title.
            ZZWBackWebViewActivity.start(SchoolReportWebActivity.this, title, url);
        }
    }


    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {
        if (webView != null) {
            webView.destroy();
        }
        // Runs after the web view is destroyed, as the last teardown step.
        ActivityUtils.release(this);
    }

    @Override
    public String getClassName() {
        return CLASS_NAME;
    }

    /**
     * Title updates go through MyHandler, not this callback, which handles nothing.
     */
    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Back always closes the activity and does not step back through the web view history.
            finish();
        }
    }

    private void dismissLoading() {
        // Closes the web view's loading dialog when it has one.
        LoadingDialog dialog = webView.getLoadingDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    /**
     * Static, holding the activity only weakly, so queued messages do not keep a finished activity
     * alive.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<SchoolReportWebActivity> mActivity ;

        public MyHandler(SchoolReportWebActivity activity) {
            mActivity = new WeakReference<SchoolReportWebActivity>(activity) ;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped.
            if (mActivity.get() == null) {
                return ;
            }
            switch (msg.what) {
                case MSG_SET_TITLE:
                    Bundle bundle = msg.getData() ;
                    mActivity.get().showTitle(bundle.getString("title"));
                    break ;
            }
        }
    }
}
