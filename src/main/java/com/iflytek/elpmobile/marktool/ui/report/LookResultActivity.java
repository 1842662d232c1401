/*
 * Shows one web page in a WebViewEx under a native header with back, previous, next and submit
 * buttons, and links page and screen in both directions. start() builds the launch intent and adds
 * the login token to the URL; onCreateActivity reads it, wires the views and loads the page behind
 * a loading dialog. The page calls native code through the NativeAPI object, whose UI work is
 * posted to mHandler; the header buttons call page functions through javascript: URLs. mPageUrl,
 * set at each page start, is compared with mUrl before the bridge hands out the token or starts an
 * activity.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.utils.LeakUtils;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 查看结果页 (h5)
 */
public class LookResultActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Name under which AppInterface is exposed to page scripts, so page code reaches the bridge as
     * window.NativeAPI.
     */
    private final String JAVA_INTERFACE_NAME = "NativeAPI";
    private static final int MSG_INIT_HEAD = 1001;
    /**
     * Main-thread handler used for UI work requested by bridge calls and for the delayed dismissal
     * of the loading dialog.
     */
    final Handler mHandler;

    private static String tag = "report.LookResultActivity";

    public static void start(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, LookResultActivity.class);
        Map<String, String> map = StringUtils.parseUrlParams(url);
        if (map == null || map.size() == 0) {
            url += "?token=" + GlobalVariables.getToken();
        } else {
            if (!map.containsKey("token")) {
                url += "&token=" + GlobalVariables.getToken();
            }
        }
        intent.putExtra("url", url);
        // The title extra is set only when non-empty, so onCreateActivity may read null and show
        // an empty title.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    private String mUrl;
    /**
     * Volatile because onPageStarted writes it on the main thread while bridge methods read it on
     * the WebView's JavaScript thread.
     */
    private volatile String mPageUrl;
    private WebViewEx mWebEx;

    private TextView mTxtTitle;

    private TextView mBtnPrevious;
    private TextView mBtnNext;
    private TextView mBtnSubmit;
    private LinearLayout mBackBtn;

    private LoadingDialog mLoadingDialog;

    /**
     * mHandler is final and needs this instance, so it is built here; MyHandler keeps only a weak
     * reference to the activity.
     */
    public LookResultActivity() {
        mHandler = new MyHandler(this);
        mTxtTitle = null;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.look_result_activity);

        // Without a URL there is nothing to show, so the screen closes before initView runs.
        mUrl = getIntent().getStringExtra("url");
        if (StringUtils.isEmpty((CharSequence) mUrl)) {
            finish();
            return;
        }
        initView();
        String title = getIntent().getStringExtra("title");
        mTxtTitle.setText(title);
        // The dialog is shown from a posted task, and a second task hides it after 5000 ms even if
        // the page never reports finishing or failing; onPageFinished and onReceivedError can hide
        // it sooner.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                showLoading("加载中...");
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismissLoading();
                    }
                }, 5000);
            }
        });
    }

    /**
     * Binds the views and click listeners, configures the web view, registers the bridge and
     * starts loading mUrl; the client and bridge are attached before loadUrl so the first page
     * start sets mPageUrl and the page can reach NativeAPI.
     */
    private void initView() {
        mTxtTitle = (TextView) findViewById(R.id.title_text);
        mWebEx = (WebViewEx) findViewById(R.id.broadcast_info_webview);

        mBackBtn = (LinearLayout) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);

        mBtnPrevious = (TextView) findViewById(R.id.btn_previous);
        mBtnNext = (TextView) findViewById(R.id.btn_next);
        mBtnSubmit = (TextView) findViewById(R.id.btn_submit);

        mBtnPrevious.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        WebSettings settings = mWebEx.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        // Runs after the explicit settings above, so any option it also sets ends up with its
        // value.
        mWebEx.initSettings();
        mWebEx.setWebViewClient(client);
        mWebEx.addJavascriptInterface(new AppInterface(), JAVA_INTERFACE_NAME);
        mWebEx.loadUrl(mUrl);
    }

    /**
     * APP_Hybird
     */
    private class AppInterface {

        /**
         * Starts the activity whose fully qualified class name the page passes, only while the
         * current page shares the start URL's origin as judged by TbsWebView.isSameOrigin; an
         * unknown name is logged and ignored.
         */
        @JavascriptInterface
        public void startActivity(String activityName) {
            if (!TbsWebView.isSameOrigin(mPageUrl, mUrl)) {
                return;
            }

            Class cls = null;
            try {
                cls = Class.forName(activityName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }

            Intent intent = new Intent(LookResultActivity.this, cls);
            LookResultActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public int getAppVersion() {
            return AppInfo.versionCode;
        }

        @JavascriptInterface
        public void openBrowser(String url) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            LookResultActivity.this.startActivity(it);
        }

        /**
         * Bridge calls run off the main thread, so the change is posted to mHandler; a String
         * argument resolves to the private setTitle(String), which updates mTxtTitle rather than
         * the window title.
         */
        @JavascriptInterface
        public void setTitle(final String title) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    LookResultActivity.this.setTitle(title);
                }
            });
        }

        /**
         * Returns null to any page outside the start origin, so a page reached by navigation gets
         * the token only if it passes the same check as startActivity.
         */
        @JavascriptInterface
        public String getToken() {
            if (!TbsWebView.isSameOrigin(mPageUrl, mUrl)) {
                return null;
            }
            return GlobalVariables.getToken();
        }

        /**
         * Overload that uses 2000 as the duration.
         */
        @JavascriptInterface
        public void showToast(String text) {
            CustomToast.show(LookResultActivity.this, text, 2000);
        }

        @JavascriptInterface
        public void showToast(String text, int length) {
            CustomToast.show(LookResultActivity.this, text, length);
        }

        /**
         * Values travel in a Bundle under MSG_INIT_HEAD so MyHandler applies them on the main
         * thread; a previous or next of 0 disables that button and any other value enables it.
         */
        @JavascriptInterface
        public void initHeadForJS(String title, int previous, int next){
            Message msg = Message.obtain();
            msg.what = MSG_INIT_HEAD;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putInt("previous", previous);
            bundle.putInt("next", next);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * shouldOverrideUrlLoading defers to the default, so links load inside this web view.
     */
    WebViewClient client = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before the new page's scripts run, so bridge origin checks compare against
            // the page actually loading.
            mPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissLoading();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            dismissLoading();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    /**
     * Does nothing before initView has bound mTxtTitle.
     */
    private void setTitle(String title) {
        if (mTxtTitle != null) {
            mTxtTitle.setText(title);
        }
    }

    private void initHead(String title, int previous, int next){
        setTitle(title);
        setBtnPreviousEnabled(previous);
        setBtnNextEnabled(next);
    }

    /**
     * Maps 0 to disabled and any other value to enabled, e.g. previous = 2 enables it; the text
     * also switches between an enabled and a disabled color because the control is plain text.
     */
    private void setBtnPreviousEnabled(int previous) {
        boolean enabled = false;
        if (previous == 0) {
            enabled = false;
        } else {
            enabled = true;
        }
        mBtnPrevious.setEnabled(enabled);
        if (enabled) {
            mBtnPrevious.setTextColor(Color.parseColor("#45c298"));
        } else {
            mBtnPrevious.setTextColor(Color.parseColor("#4f5a66"));
        }
    }

    private void setBtnNextEnabled(int next) {
        boolean enabled = false;
        if (next == 0) {
            enabled = false;
        } else {
            enabled = true;
        }
        mBtnNext.setEnabled(enabled);
        if (enabled) {
            mBtnNext.setTextColor(Color.parseColor("#45c298"));
        } else {
            mBtnNext.setTextColor(Color.parseColor("#4f5a66"));
        }
    }

    /**
     * Each header button runs the page function of the same name through a javascript: URL; the
     * page decides what previous, next or submit mean.
     */
    private void preClick(){
        mWebEx.loadUrl("javascript:preClick();");
    }

    private void submitClick(){
        mWebEx.loadUrl("javascript:submitClick();");
    }

    private void nextClick(){
        mWebEx.loadUrl("javascript:nextClick();");
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
        // Destroys the web view so it stops loading and running scripts, then hands the activity
        // to LeakUtils.release.
        if (mWebEx != null) {
            mWebEx.destroy();
        }
        LeakUtils.release(this);
    }

    @Override
    public String getClassName() {
        return tag;
    }

    @Override
    public boolean onMessage(Message message) {
        // No message is handled here; MSG_INIT_HEAD is handled by MyHandler, not this hook.
        switch (message.what) {
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back steps through the web view's history first; only on the first page does it finish
        // the activity and then pass the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebEx.canGoBack()) {
            mWebEx.goBack();
            ret = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Static and holding the activity weakly so queued messages do not keep a finished activity
     * alive; messages arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LookResultActivity> mActivity;

        public MyHandler(LookResultActivity activity) {
            mActivity = new WeakReference<LookResultActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                switch (msg.what){
                    case MSG_INIT_HEAD:
                        Bundle bundle = msg.getData();
                        String title = bundle.getString("title");
                        int previous = bundle.getInt("previous");
                        int next = bundle.getInt("next");
                        mActivity.get().initHead(title, previous, next);
                        break;
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_previous:
                preClick();
                break;
            case R.id.btn_submit:
                submitClick();
                break;
            case R.id.btn_next:
                nextClick();
                break;
        }
    }

    /**
     * Creates and shows a dialog only when none exists; while one is showing, further calls are
     * ignored along with their message. A dismissal with status 2 finishes the activity.
     */
    final void showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setDismissListener(new LoadingDialog.DismissListener() {

                @Override
                public void onDismiss(int status) {
                    if (status == 2) {
                        finish();
                    }
                }
            });
            mLoadingDialog.show(msg);
        }
    }

    /**
     * Clearing the field lets the next showLoading create a fresh dialog and makes repeat calls,
     * such as the 5000 ms timer after onPageFinished, do nothing.
     */
    final void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
