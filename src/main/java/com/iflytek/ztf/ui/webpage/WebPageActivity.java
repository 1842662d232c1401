/*
 * Hosts an H5 page in a TbsWebView under a titled header and is opened through start with a token
 * and a paper id carried as Intent extras. initViews appends those extras as query parameters to
 * the standard URL held in H5UrlsHolder.cachedH5Urls and loads the result. Both the page's close
 * event and the header's left button finish the activity. The presenter it creates has no
 * behaviour, and the loading and close view callbacks are empty.
 */
package com.iflytek.ztf.ui.webpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.iflytek.app.framework.bridge.AppInterface;
import com.iflytek.app.framework.mvp.MvpActivity;
import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.ztf.R;
import com.iflytek.ztf.utils.H5UrlsHolder;
import com.sina.weibo.sdk.api.WebpageObject;

public class WebPageActivity 
        extends MvpActivity 
        implements WebPageMvpContract.IWebPageMvpView {


    private TbsWebView webView;
    private HeadView headView;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        initViews();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void close() {

    }

    /**
     * initViews reads these two values back under the same extra keys, so the key strings in both
     * places must stay identical.
     */
    public static void start(Context context, String token, String paperId) {
        Intent intent = new Intent();
        intent.setClass(context,WebPageActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("paperId", paperId);
        context.startActivity(intent);
    }
    
    @NonNull
    public WebPagePresenter newPresenter() {
        return new WebPagePresenter();
    }

    private void initViews() {
        webView = (TbsWebView)findViewById(R.id.ztf_webview);
        webView.setBackgroundColor(Color.WHITE);
        webView.setEventListener(new AppInterface.EventListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        // A missing extra is joined in as the text "null". For example, token "abc" and paperId
        // "42" give "&token=abc&paperId=42". This string is appended unchanged to the standard
        // URL.
        String param = "&token=" + getIntent().getStringExtra("token") + "&" +
                "paperId=" + getIntent().getStringExtra("paperId");
        // When no URLs are cached, an empty URL is loaded and the parameters are dropped.
        webView.loadUrl(H5UrlsHolder.cachedH5Urls == null ? "" : H5UrlsHolder.cachedH5Urls.getStandardUrl() + param);

        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle(getString(R.string.layer_standard));
        headView.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightView1, View rightView2) {

            }
        });
    }

    @Override
    public String getClassName() {
        return WebPageActivity.class.getCanonicalName();
    }
}
