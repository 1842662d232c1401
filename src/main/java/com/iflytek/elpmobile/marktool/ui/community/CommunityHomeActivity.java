/*
 * Hosts CommunityHomeFragment as the whole screen and passes messages and activity results on to
 * it. Creation reuses a fragment already in the android.R.id.content container, as after a
 * restore, and adds a new one otherwise. Destroying the activity cancels the API client's requests
 * tied to this activity.
 */
package com.iflytek.elpmobile.marktool.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.core.context.AppEngine2;

/**
 * 家校互动社区入口页面
 */
public class CommunityHomeActivity extends BaseFragmentActivity {

    private CommunityHomeFragment homeFragment;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CommunityHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onMessage(Message message) {
        // homeFragment is set during onCreateActivity; false is returned whatever the fragment
        // does with the message.
        homeFragment.onMessage(message);
        return false;
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
        AppEngine2.getInstance().getApiClient().cancelRequests(this);
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base handling, so the fragment sees each result this activity
        // receives.
        homeFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateActivity(Bundle savedInstance) {
        initFragment();

    }

    private void initFragment() {
        // After a restore the system recreates the fragment in this container, and reusing it
        // keeps a second copy from stacking on top. instanceof is false for null, so an empty
        // container falls through to creating one.
        Fragment existing = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (existing instanceof CommunityHomeFragment) {
            homeFragment = (CommunityHomeFragment) existing;
            return;
        }
        // instantiate builds the fragment through its no-argument constructor, with no arguments
        // bundle.
        homeFragment = (CommunityHomeFragment) Fragment.instantiate(this, CommunityHomeFragment.class.getName());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment goes into android.R.id.content, so the activity needs no layout of its own.
        // A create adds a new fragment only when none was restored.
        transaction.add(android.R.id.content, homeFragment);
        // commit runs the transaction later, so homeFragment is assigned at once but its views
        // exist only after the transaction runs.
        transaction.commit();
    }


}
