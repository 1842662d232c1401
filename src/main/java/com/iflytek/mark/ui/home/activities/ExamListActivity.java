/*
 * Hosts a single ExamListFragment that fills the content area and forwards framework messages to
 * it. initFragment either adopts a fragment restored by the fragment manager or creates a new one
 * with the back button enabled. onMessage relays every message to that fragment.
 */
package com.iflytek.mark.ui.home.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.mark.ui.home.fragment.ExamListFragment;

/**
 * 考试列表
 */
public class ExamListActivity extends BaseFragmentActivity {
    private static String TAG = "ExamListActivity";
    private ExamListFragment fragment;

    /**
     * Starts the activity with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ExamListActivity.class));
    }

    @Override
    public boolean onMessage(Message msg) {
        // Relies on initFragment having set fragment during onCreateActivity.
        fragment.onMessage(msg);
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        initFragment();
    }

    @Override
    public void onDestroyActivity() {

    }

    private void initFragment() {
        // After recreation the fragment manager restores the earlier fragment in the content
        // container, and reusing it avoids stacking a second list on top.
        Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (restored instanceof ExamListFragment) {
            fragment = (ExamListFragment) restored;
            return;
        }
        Bundle arg = new Bundle();
        // withBack makes the fragment show its back button, and pressing it finishes this
        // activity.
        arg.putBoolean("withBack", true);
        fragment = (ExamListFragment) Fragment.instantiate(this, ExamListFragment.class.getName(), arg);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(android.R.id.content, fragment);
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public String getClassName() {
        return TAG;
    }
}
