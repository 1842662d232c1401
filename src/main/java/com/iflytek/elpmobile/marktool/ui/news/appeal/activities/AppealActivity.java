/*
 * Shows the appeal screen from the activity_news_appeal layout, where only the back button is
 * wired, and that button closes the screen. Lifecycle work goes through the base class's hooks,
 * and every hook except creation is empty here.
 */
package com.iflytek.elpmobile.marktool.ui.news.appeal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.elpmobile.marktool.R;

/**
 * 申诉类
 */
public class AppealActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AppealActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreateActivity(Bundle bundle) {
        setContentView(R.layout.activity_news_appeal);
        // Runs after setContentView because it looks up views in the inflated layout.
        initViews();

    }


    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Closing is the only action. Any other id falls to default and does nothing.
                finish();
                break;
            default:
                break;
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


    }

    private static final String className = "news.AppealActivity";

    @Override
    public String getClassName() {
        return className;
    }
}
