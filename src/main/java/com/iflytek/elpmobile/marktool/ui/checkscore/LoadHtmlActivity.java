/*
 * Opens a web address in a WebViewEx with JavaScript, file access and zoom enabled, under an
 * optional title. start builds the Intent and adds the current token as a query parameter when the
 * address has none. onCreateActivity reads the address back, finishes at once if it is empty, and
 * otherwise sets up the view and posts an HtmlLoadTask. The back key steps through web history,
 * while the title-bar back button always closes.
 */
package com.iflytek.elpmobile.marktool.ui.checkscore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseFragmentActivity;

import java.util.Map;

public class LoadHtmlActivity extends BaseFragmentActivity implements View.OnClickListener {
    /** 日志标识 */
    private static String tag = "checkscore.BroadcastActivity";

    /**
     * "返回"按钮
     */
    private LinearLayout backButton;

    private WebViewEx webView;

    private LoadingDialog loadingDialog;

    /**
     * 标题
     */
    private TextView titleView = null;
    private String url = "http://www.baidu.com";

    /**
     * 打开网页，地址中没有token时追加token
     * @param context
     * @param url
     * @param title
     */
    public static void start(Context context,String url,String title) {
        if(context == null || TextUtils.isEmpty(url))
            return;

        Intent intent = new Intent(context, LoadHtmlActivity.class);
        Map<String, String> param =  StringUtils.parseUrlParams(url);
        if(param != null && param.size() != 0) {
            if (!param.containsKey("token")) {
                url = url + "&token=" + GlobalVariables.getToken();
            }
        }else{
            url = url + "?token=" + GlobalVariables.getToken();
        }
        intent.putExtra("url", url);
        // The title extra is added only when non-empty, so initViews keeps the layout's own text
        // otherwise.
        if(!TextUtils.isEmpty(title)){
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }
    WebViewClient webViewClient = new LoadHtmlWebViewClient(this);

    @Override
    public void onCreateActivity(Bundle arg0) {
        setContentView(R.layout.activity_zzwback_web_view);
        this.url = getIntent().getStringExtra("url");
        // With no address the activity finishes before any view is set up and webView stays null,
        // which onDestroyActivity checks.
        if(StringUtils.isEmpty((CharSequence) url)) {
            finish();
        }else {
            initViews();
            // The task receives this activity and the main-thread handler it was posted on.
            Handler mHandler = new Handler();
            mHandler.post(new HtmlLoadTask(this, mHandler));
        }
    }

    private void initViews() {
        titleView = (TextView)findViewById(R.id.tv_title);
        webView = (WebViewEx) findViewById(R.id.webview);
        String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        WebSettings webSettings = webView.getSettings();
        // 使能JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 开启Web Plug-ins，使使用js的网页得到支持
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 支持文件访问
        webSettings.setAllowFileAccess(true);
        // 支持viewport
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webView.showProgressBar();

        backButton = (LinearLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        webView.setWebViewClient(webViewClient);

        // The page starts loading as soon as the view is configured.
        webView.loadUrl(this.url);
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {
        if(webView != null){
            webView.destroy();
        }
        ActivityUtils.release(LoadHtmlActivity.this);
    }

    @Override
    public String getClassName() {
        return tag;
    }

    @Override
    public boolean onMessage(android.os.Message msg) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Steps back through web history first, finishing only when there is none; other keys go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            b = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            b = super.onKeyDown(keyCode, event);
        }

        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Closes the screen even when the web view has history, unlike the back key.
                finish();
                break;
        }
    }

    /**
     * 弹出加载提示
     *
     * @param text 提示文字
     */
    final void showLoading(String text) {
        // Does nothing while a dialog exists, so the text of a second call is ignored until
        // dismissLoading clears it.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show((CharSequence) text);
        }
    }

    final void dismissLoading() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
