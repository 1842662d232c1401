/*
 * A WebView that overlays a thin horizontal progress bar and reports page completion; one
 * WebChromeClient, installed by every constructor, drives both. The bar starts hidden and is
 * updated only after showProgressBar has been called, while the listener is called on each
 * progress report of 100 or more. initDefaultSettings, initZoom and disableTextSelection are
 * opt-in setups a caller applies after construction.
 */
package com.iflytek.app.framework.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * Descriptions: 带顶部加载进度条和加载完成回调的 WebView
 */
public class WebViewEx extends WebView {
    private ProgressBar progressBar;
    /**
     * Set only by showProgressBar and never cleared in this class.
     */
    private boolean progressEnabled;
    /**
     * May be null; page completion is then not reported.
     */
    private OnPageFinishedListener onPageFinishedListener;

    public WebViewEx(Context context) {
        super(context);
        initView();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        // The bar height is 3 dp converted to pixels, for example 9 px at density 3. The
        // AbsoluteLayout params pin it at x 0, y 0 across the full width.
        addView(progressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
        // A later setWebChromeClient call by a caller would replace this client, stopping both the
        // bar and the page-finished callback.
        super.setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * 常用设置：启用 JS、DOM 存储、文件访问，页面按宽度适配
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initDefaultSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Wide viewport together with overview mode lays the page out at its viewport width and
        // then zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // LOAD_DEFAULT uses cached resources under normal HTTP cache rules.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * 支持手势缩放，不显示缩放按钮
     */
    public void initZoom() {
        WebSettings settings = getSettings();
        settings.setSupportZoom(true);
        // Built-in zoom must be on for pinch gestures; the next line hides only the on-screen
        // buttons.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }

    public void hideZoomControls() {
        // Leaves zoom support as it is and only hides the on-screen buttons.
        getSettings().setDisplayZoomControls(false);
    }

    /**
     * 长按不选中文字
     */
    public void disableTextSelection() {
        setLongClickable(false);
        // Consuming the long click by returning true keeps WebView from starting its text
        // selection.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * 加载时显示顶部进度条
     */
    public void showProgressBar() {
        // Only sets the flag; the bar appears on the next progress report below 100.
        progressEnabled = true;
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        this.onPageFinishedListener = listener;
    }

    /**
     * Installed in initView; it feeds both the progress bar and the page-finished listener from
     * the same progress reports.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressEnabled) {
                progressBar.setProgress(newProgress);
                // Progress is shown out of the max of 100, so 40 shows the bar 40 percent full,
                // and 100 hides it again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
            // Checked regardless of progressEnabled, so the callback works without the bar.
            if (newProgress >= 100 && onPageFinishedListener != null) {
                onPageFinishedListener.pageFinished(view);
            }
        }
    }

    public interface OnPageFinishedListener {
        void pageFinished(WebView webView);
    }
}
