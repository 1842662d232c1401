package com.iflytek.elpmobile.marktool.ui.personal.zxing.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.elpmobile.marktool.R;

/**
 * The QR code scanner. No camera decoder is part of this build: the screen reports that no code
 * was found and returns RESULT_CANCELED, so the caller opens nothing.
 */
public class CaptureActivity extends BaseActivity implements HeadView.HeadListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle(getString(R.string.capture_title));
        headView.setRightViewVisibility(View.GONE);
        headView.setHeadListener(this);
        TextView resultView = (TextView) findViewById(R.id.txt_scan_result);
        resultView.setText(R.string.capture_no_code);
        setResult(RESULT_CANCELED);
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
        return "personal.CaptureActivity";
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }
}
