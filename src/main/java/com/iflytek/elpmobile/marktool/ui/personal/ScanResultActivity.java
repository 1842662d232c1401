/*
 * Displays scanned text that the app cannot act on. onCreate sets the header's title, hides its
 * right button and listens for the left one, which finishes the screen. It then shows the
 * "result_string" extra. No message is consumed here, because onMessage returns false.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.elpmobile.marktool.R;

/**
 * Shows a scanned code the app cannot act on (extra "result_string" when given).
 */
public class ScanResultActivity extends BaseActivity implements HeadView.HeadListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle(getString(R.string.scan_result_title));
        headView.setRightViewVisibility(View.GONE);
        headView.setHeadListener(this);
        String result = getIntent().getStringExtra("result_string");
        TextView resultView = (TextView) findViewById(R.id.txt_scan_result);
        // TextUtils.isEmpty is true both for a missing extra (null) and for an empty string, so
        // either case shows the unknown-result text instead.
        resultView.setText(TextUtils.isEmpty(result) ? getString(R.string.scan_result_unknown) : result);
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View v, View right) {
    }

    @Override
    public String getClassName() {
        return "personal.ScanResultActivity";
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }
}
