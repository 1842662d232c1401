/*
 * Shows one review's HTML page in an embedded web view under a progress bar. launch passes the
 * address as the "htmlUrl" extra. onCreateActivity inflates the layout, sets up zoom,
 * single-column layout and both clients, then loads that address. Links followed inside the page
 * load in the same view, and the web view is destroyed together with the activity.
 */
package com.iflytek.mention.ui.review.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.mention.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ReviewDetailActivity extends BaseActivity implements View.OnClickListener {

    ProgressBar mProgressBar;
    TbsWebView mWebView;

    /**
     * Loading the URL here and returning true keeps every navigation inside this view instead of
     * leaving it to the system.
     */
    WebViewClient mWvc = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            mWebView.loadUrl(url);
            return true;
        }
    };
    WebChromeClient mWvcc = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // At 100 the bar is hidden rather than filled; any other value moves its position.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(webView, newProgress);
        }
    };

    /**
     * A null context is ignored. A null or empty htmlUrl still starts the activity, but initData
     * then loads nothing.
     */
    public static void launch(Context context, String htmlUrl) {
        if (context != null) {
            Intent intent = new Intent(context, ReviewDetailActivity.class);
            intent.putExtra("htmlUrl", htmlUrl);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_detail);
        // initView must come first because initData uses the mWebView field that initView assigns.
        initView();
        initData();
    }

    private void initView() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getContext().getString(R.string.app_review_title_str));
        findViewById(R.id.btn_back).setOnClickListener(this);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebView = (TbsWebView) findViewById(R.id.web_view_review);

        WebSettings webSettings = mWebView.getSettings();
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        //设置缩放按钮
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 设置WebViewClient类
        mWebView.setWebViewClient(mWvc);

        // 设置WebChromeClient类
        mWebView.setWebChromeClient(mWvcc);
    }

    private void initData() {
        String htmlUrl = getIntent().getStringExtra("htmlUrl");
        // A missing or empty extra leaves the web view blank.
        if (!TextUtils.isEmpty(htmlUrl)) {

            mWebView.loadUrl(htmlUrl);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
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
        // Nulling the field after destroy makes a repeated call skip the destroy.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }




}
