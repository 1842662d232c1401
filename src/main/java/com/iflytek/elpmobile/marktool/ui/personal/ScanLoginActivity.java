/*
 * Shows a scan-login confirmation screen: it sets the layout and the "扫码登录" title, and the back
 * and cancel buttons both close it.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.elpmobile.marktool.R;

public class ScanLoginActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.scan_login_activity);

        initViews();
    }

    @Override
    public String getClassName() {
        return null;
    }

    private void initViews() {
        // The back button gets its own listener that finishes the activity, separate from onClick.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("扫码登录");
        // Both buttons route to onClick, whose switch acts only on the cancel id.
        findViewById(R.id.login_btn_ok).setOnClickListener(this);
        findViewById(R.id.login_btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_cancel:
                finish();
                break;
        }
    }
}
