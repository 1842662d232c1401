/*
 * Shows the user service agreement in a full-screen web view. start opens the page, creation fills
 * the title bar and loads the address that AgreementManager returns, and the back button closes
 * the page.
 */
package com.iflytek.elpmobile.marktool.ui.agreement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.utils.AgreementManager;

/**
 * 协议展示页面
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    private TbsWebView webView;
    private String agreementUrl;

    /**
     * A null context makes this do nothing, so callers need no check of their own.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, AgreementActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        setContentView(R.layout.activity_user_agreement);
        // initViews must run first, because loadAgreement uses the webView field that initViews
        // fills.
        initViews();
        loadAgreement();

    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    private void initViews() {
        webView = (TbsWebView) findViewById(R.id.agreement_webview);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.str_zx_protocol));
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * 加载用户服务协议
     */
    private void loadAgreement() {
        // The address is fetched again each time the page is created, so a changed agreement
        // address takes effect the next time the page opens.
        agreementUrl = AgreementManager.getInstance().getAgreementUrl();
        webView.loadUrl(agreementUrl);
    }

    @Override
    public void onClick(View v) {
        // Back is the only view with this listener, so no other click reaches here.
        if (v.getId() == R.id.btn_back){
            finish();
        }
    }
}
