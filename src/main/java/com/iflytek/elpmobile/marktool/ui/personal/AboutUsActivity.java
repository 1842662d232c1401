/*
 * Shows the about page: it sets the title, shows the app version and an info block, and handles
 * two taps. The version comes from AppInfo.APP_VERSION_NAME and is also put into a fixed text
 * template. The back button closes the screen, and the agreement text opens AgreementActivity.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.agreement.AgreementActivity;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * A null context is ignored and nothing is launched.
     */
    public static void start(Context context) {
        if (null != context) {
            Intent intent = new Intent();
            intent.setClass(context, AboutUsActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Fixed description lines with one %s placeholder at the end, which fillInfo fills with the
     * version name.
     */
    private static final String appInfoTemplate = "软件名称：智学教师端\n" +
                                                    "软件针对人群：中小学教师\n" +
                                                    "软件类型：教育\n" +
                                                    "试用机型：安卓系统手机\n" +
                                                    "软件版本：%s";

    private TextView versionView;
    private TextView appInfoView;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        initViews();
        // Must run after initViews, because it writes to the two TextView fields that initViews
        // assigns.
        fillInfo();
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("关于我们");

        versionView = (TextView) findViewById(R.id.tv_about_version_no);
        appInfoView = (TextView) findViewById(R.id.tv_about_app_info);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_about_agreement).setOnClickListener(this);
    }

    private void fillInfo() {
        versionView.setText(AppInfo.APP_VERSION_NAME);
        appInfoView.setText(String.format(appInfoTemplate, AppInfo.APP_VERSION_NAME));
    }

    @Override
    public boolean onMessage(Message message) {
        // Returns false for every message, so this screen handles none.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_about_agreement) {
            AgreementActivity.start(this);
        }
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public String getClassName() {
        return null;
    }

}
