/*
 * Hosts a web page with a title bar and a JavaScript bridge registered as NativeAPI. launch
 * appends the session token to the URL when it is missing. onCreateActivity finishes at once if no
 * URL arrives; otherwise it loads the URL. The web view client records each page's URL in
 * currentUrl and shows a loading dialog from page start until the page finishes or fails. Bridge
 * methods that touch the UI post through MyHandler. Requests for the token, and bridge calls that
 * open further pages, are allowed only when isSameHost matches the host of the launch URL. Back
 * and the title-bar button step through web history before closing the screen.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppConfig2;
import com.iflytek.app.framework.core.message.MessageCenter;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.marktool.ui.online.homework.HomeworkMainActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ZZWBackWebViewActivity extends BaseFragmentActivity implements View.OnClickListener {


    private static String TAG = "report.ZZWBackWebView";
    private LoadingDialog loadingDialog;
    /**
     * 自定义Webview
     */

    private WebViewEx webView;
    /**
     * Name under which AppInterface is exposed to page scripts.
     */
    private final String jsInterfaceName = "NativeAPI";
    private static final int MSG_SET_TITLE = 1001;
    /**
     * Bridge methods are called off the UI thread, so title changes are sent through this handler
     * instead of touching views directly.
     */
    private final Handler handler = new MyHandler(this);
    private TextView titleView = null;

    public static void launch(Context context, String url, String title) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, ZZWBackWebViewActivity.class);
            Map<String, String> map = StringUtils.getUrlParams(url);
            if (map == null || map.size() == 0) {
                url += "?token=" + GlobalVariables.getToken();
            } else if (map.containsKey("token") == false) {
                url += "&token=" + GlobalVariables.getToken();
            }
            intent.putExtra("url", url);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            context.startActivity(intent);
        }
    }

    /**
     * URL from launch, whose host is the reference for every isSameHost check.
     */
    private String url;
    /**
     * Volatile because onPageStarted writes it on the UI thread while getToken reads it from the
     * bridge thread.
     */
    private volatile String currentUrl;

    private boolean isSameHost(String other) {
        // The hosts are compared case-insensitively, so "Example.com" matches "example.com". The
        // check is false when either URL is null or has no host.
        String host = this.url == null ? null : Uri.parse(this.url).getHost();
        return other != null && host != null && host.equalsIgnoreCase(Uri.parse(other).getHost());
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zzwback_web_view);
        url = getIntent().getStringExtra("url");
        if (StringUtils.isEmpty(url)) {
            this.finish();
        } else {
            initView();
            String title = getIntent().getStringExtra("title");
            // The title extra is optional, so the title may be set to null here until the page
            // sets one through the bridge.
            titleView.setText(title);
        }
    }

    private LinearLayout backBtn;

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebViewEx) findViewById(R.id.webview);
        backBtn = (LinearLayout) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);
        //init webex
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webView.setDefaultWebSettings();
        webView.setWebViewClient(webViewClient);
        // Every public method of AppInterface marked with JavascriptInterface becomes callable
        // from page scripts as NativeAPI.
        webView.addJavascriptInterface(new AppInterface(), jsInterfaceName);
        webView.loadUrl(url);
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded before the page runs any script, so getToken checks the host of the page
            // being loaded.
            currentUrl = url;
            // A redirect that starts another page while the dialog is up does not stack a second
            // dialog, since showLoading returns when one exists.
            showLoading("加载中");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissLoading();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors also close the dialog; otherwise it would stay until cancelled, and
            // cancelling finishes the activity.
            dismissLoading();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    private class AppInterface {
        @JavascriptInterface
        public int getAppVersion() {
            return AppConfig2.appVersion;
        }

        @JavascriptInterface
        public void openBrowser(String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @JavascriptInterface
        public void setTitle(String title) {
            // The showBack and showMenu flags are ignored by initHeadForJS, so only the title is
            // used.
            initHeadForJS(title, 0, 0);
        }

        @JavascriptInterface
        public String getToken() {
            // A page from another host, or a call before any page has started, receives null
            // instead of the token.
            return isSameHost(currentUrl) ? GlobalVariables.getToken() : null;
        }

        @JavascriptInterface
        public void showToast(String contentStr) {
            ToastUtil.show(ZZWBackWebViewActivity.this, contentStr, 2000);
        }

        @JavascriptInterface
        public void showToast(String contentStr, int timeInterval) {
            ToastUtil.show(ZZWBackWebViewActivity.this, contentStr, timeInterval);
        }

        @JavascriptInterface
        public void commonSetTitleAndBackJS(String url, String title) {
            // Opens the URL in a new instance of this screen only when it is on the same host, and
            // launch adds the token if it is missing.
            if (isSameHost(url)) {
                ZZWBackWebViewActivity.launch(ZZWBackWebViewActivity.this, url, title);
            }
        }

        @JavascriptInterface
        public void initHeadForJS(String title, int showBack, int showMenu) {
            Message msg = Message.obtain();
            msg.what = MSG_SET_TITLE;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            msg.setData(bundle);
            // Only the title is carried in the message, and the UI update happens on the UI thread
            // via MyHandler.
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void lookExamForJS(String examId) {
            // Starts the exam screen only when the argument passes isSameHost.
            if (isSameHost(examId)) {
                LookExamActivity.start(ZZWBackWebViewActivity.this, examId, null);
            }
        }

        @JavascriptInterface
        public void lookResultForJS(String topicSetId) {
            // Starts the result screen only when the argument passes isSameHost.
            if (isSameHost(topicSetId)) {
                LookResultActivity.start(ZZWBackWebViewActivity.this, topicSetId, null);
            }
        }

        @JavascriptInterface
        public void assignHomework() {
            Message msg = new Message();
            msg.what = 104;
            // Tells ReportActivity through MessageCenter with code 104, then opens the homework
            // screen and closes this one.
            MessageCenter.getInstance().getMessenger().sendMessage(ReportActivity.class, msg);
            HomeworkMainActivity.launch(ZZWBackWebViewActivity.this);
            ZZWBackWebViewActivity.this.finish();
        }
    }

    private void updateTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private void setTitleText(String title) {
        updateTitle(title);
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
        ActivityUtils.unbind(this);
    }

    @Override
    public String getClassName() {
        return TAG;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // While the web view has history, back navigates within the page and consumes the key.
        // Otherwise back finishes the activity and is also passed to super.
        if (keyCode == event.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            if (keyCode == event.KEYCODE_BACK) {
                finish();
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<ZZWBackWebViewActivity> mActivity;

        public MyHandler(ZZWBackWebViewActivity activity) {
            mActivity = new WeakReference<ZZWBackWebViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped.
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case MSG_SET_TITLE:
                        Bundle data = msg.getData();
                        mActivity.get().setTitleText(data.getString("title"));
                        break;

                    default:
                        break;
                }
            }
        }
    }

    final void showLoading(String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            // The listener is attached once for each new dialog, so cancelling a load closes the
            // whole screen, not just the page.
            loadingDialog.setOnDismissListener(new LoadingDialog.DismissListener() {
                @Override
                public void onDismiss(int flag) {
                    // the dialog was cancelled by the user
                    if(flag == 2) {
                        ZZWBackWebViewActivity.this.finish();
                    }
                }
            });
            loadingDialog.show(text);
        }
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field lets the next page start create a fresh dialog.
            loadingDialog = null;
        }
    }
}
