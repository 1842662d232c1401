/*
 * Shows a web page in a TbsWebView with a back bar and a title, appending the user token to the
 * URL before launch. The start methods build the intent; onCreateActivity either wraps the
 * inflated layout in a ZkToolsView for one channel or uses it directly, then initView sets zoom,
 * registers two bridge objects for page scripts and loads the URL. The bridges receive mHandler,
 * whose MSG_INIT_HEAD and MSG_INIT_TITLE messages set the title through a weak reference. A
 * loading dialog is shown on page start and dismissed on finish or error, and cancelling it by
 * hand closes the activity.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.bridge.ZZWBackJSInterface;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ZZWBackWebViewActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Name under which the second bridge instance is exposed to page scripts.
     */
    private final String JAVA_INTERFACE_NAME = "NativeAPI";
    /**
     * MSG_INIT_HEAD carries the title in the message bundle under "title"; MSG_INIT_TITLE carries
     * it as a String in obj.
     */
    public static final int MSG_INIT_HEAD = 1001;
    public static final int MSG_INIT_TITLE = MSG_INIT_HEAD + 1;

    private static String tag = "report.ZZWBackWebView";
    private TbsWebView mTbsWeb;
    private LinearLayout mBackBtn;
    private String mUrl;
    private LoadingDialog mLoadingDialog;
    /**
     * MyHandler holds the activity only weakly, so a pending message does not keep a destroyed
     * activity alive.
     */
    private final Handler mHandler = new MyHandler(this);
    private TextView mTxtTitle = null;

    // 是否可放大，缩小
    private boolean mZoomable = true;

    /**
     * If getUrlParams finds no parameters, "?token=" is appended; if it finds some without token,
     * "&token=" is appended; if token is present the URL is kept. Example: a.html?x=1 becomes
     * a.html?x=1&token= plus the token. A null context or empty URL starts nothing.
     */
    public static void start(Context mContext, String url, String title) {

        if (mContext != null && !TextUtils.isEmpty(url)) {

            Intent i = new Intent(mContext, ZZWBackWebViewActivity.class);
            Map<String, String> params = StringUtils2.getUrlParams(url);
            if (null == params || 0 == params.size()) {
                url = url + "?token=" + GlobalVariables.getToken();
            } else {
                if (!params.containsKey("token")) {
                    url = url + "&token=" + GlobalVariables.getToken();
                }
            }
            i.putExtra("url", url);
            if (!TextUtils.isEmpty(title)) {
                i.putExtra("title", title);
            }
            mContext.startActivity(i);
        }
    }

    /**
     * @param zoomable 是否可放大，缩小
     */
    public static void start(Context context, String url, String title, boolean zoomable) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent i = new Intent(context, ZZWBackWebViewActivity.class);
            Map<String, String> params = StringUtils2.getUrlParams(url);
            if (null == params || 0 == params.size()) {
                url = url + "?token=" + GlobalVariables.getToken();
            } else {
                if (!params.containsKey("token")) {
                    url = url + "&token=" + GlobalVariables.getToken();
                }
            }
            i.putExtra("url", url);
            if (!TextUtils.isEmpty(title)) {
                i.putExtra("title", title);
            }
            i.putExtra("zoomable", zoomable);
            context.startActivity(i);
        }
    }

    @Override
    public String getClassName() {
        return tag;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        View view = LayoutInflater.from(this).inflate(R.layout.activity_zzwback_web_view, null);
        // For the channel checked by isZhiKeChannel the page layout is shown inside ZkToolsView;
        // otherwise it is the content view itself, and initView looks views up through the
        // inflated view so both cases work.
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_report_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(view);
        } else {
            setContentView(view);
        }

        mUrl = getIntent().getStringExtra("url");

        // Read only when present, so the three-argument start leaves mZoomable at true.
        if (getIntent().hasExtra("zoomable")) {
            mZoomable = getIntent().getBooleanExtra("zoomable", true);
        }

        // Without a URL the activity finishes before initView runs, so mTbsWeb and mTxtTitle stay
        // null.
        if (StringUtils2.isEmpty(mUrl)) {
            finish();
        } else {

            initView(view);

            String title = getIntent().getStringExtra("title");
            mTxtTitle.setText(title);

        }
    }

    private void initView(View view) {

        mTxtTitle = (TextView) view.findViewById(R.id.tv_title);
        mTbsWeb = (TbsWebView) view.findViewById(R.id.webview);
        WebSettings mWebSettings = mTbsWeb.getSettings();
        mWebSettings.setSupportZoom(mZoomable);
        mWebSettings.setBuiltInZoomControls(mZoomable);

        mBackBtn = (LinearLayout) view.findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mTbsWeb.setWebViewClient(client);

        // Two separate bridge instances, each given this activity, the handler and the web view,
        // are registered as AppKSBGInterface and NativeAPI so pages can call either name.
        ZZWBackJSInterface mJSInterface = new ZZWBackJSInterface(this, mHandler, mTbsWeb);
        mJSInterface.setJSInterfaceName("AppKSBGInterface");
        mTbsWeb.addJavascriptInterface(mJSInterface, "AppKSBGInterface");

        mJSInterface = new ZZWBackJSInterface(this, mHandler, mTbsWeb);
        mJSInterface.setJSInterfaceName(JAVA_INTERFACE_NAME);
        mTbsWeb.addJavascriptInterface(mJSInterface, JAVA_INTERFACE_NAME);

        mTbsWeb.loadUrl(mUrl);//加载URL

    }

    private void setTitle(String title) {

        if (mTxtTitle != null) {
            mTxtTitle.setText(title);
        }
    }

    /**
     * Reached from MSG_INIT_HEAD; it only sets the title.
     */
    private void initHead(String title) {
        setTitle(title);
    }

    @Override
    public void onResumeActivity() {

    }


    @Override
    public void onPauseActivity() {

    }

    /**
     * mTbsWeb is null when the activity finished early for lack of a URL.
     */
    @Override
    public void onDestroyActivity() {

        if (mTbsWeb != null) {
            mTbsWeb.destroy();
        }

        ActivityUtils.release(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back with web history goes back and consumes the key; back without history calls finish
        // and still passes the key to super; other keys go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && mTbsWeb.canGoBack()) {
            mTbsWeb.goBack();
            flag = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return flag ? flag : super.onKeyDown(keyCode, event);
    }

    WebViewClient client = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records the current URL on the web view before the loading dialog appears.
            mTbsWeb.setPageUrl(url);
            super.onPageStarted(view, url, favicon);
            showLoading("加载中");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissLoading();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            dismissLoading();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            if (mTbsWeb.canGoBack()) {
                mTbsWeb.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Creates and shows a dialog only when none exists, so repeated page starts do not stack
     * dialogs; dismissLoading nulls the field so the next page start shows a fresh one.
     */
    final void showLoading(String text) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {

                @Override
                public void onDismiss(int dismissType) {

                    // Only a user cancel closes the activity; other dismiss types leave the page
                    // open.
                    if (dismissType == LoadingDialog.TYPE_USER_CANCEL)
                    {
                        finish();
                    }
                }

            });
            mLoadingDialog.showWithTimeout(text);
        }
    }

    final void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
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
                    case MSG_INIT_HEAD:
                        Bundle b = msg.getData();
                        mActivity.get().initHead(b.getString("title"));
                        break;
                    case MSG_INIT_TITLE:
                        // MSG_INIT_TITLE ignores any obj that is not a String.
                        if (null != msg.obj && msg.obj instanceof String) {
                            mActivity.get().setTitle((String) msg.obj);
                        }
                }
            }
        }
    }
}
