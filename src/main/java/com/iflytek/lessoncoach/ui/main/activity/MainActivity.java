/*
 * Hosts a single MainFragment filling the content area, created with a withBack argument set to
 * true. On recreation the fragment the system restored is reused instead of adding a second one.
 * Messages are forwarded to the fragment. Back presses reach the default handling only when no
 * fragment is held or the fragment reports its tools visible.
 */
package com.iflytek.lessoncoach.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.lessoncoach.ui.main.fragment.MainFragment;

public class MainActivity extends BaseFragmentActivity {

    private MainFragment mFragment;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Without this check a recreated activity would add a new fragment on top of the one the
        // fragment manager already brought back.
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (restored instanceof MainFragment) {
                mFragment = (MainFragment) restored;
                return;
            }
        }
        onInitContent();
    }

    private void onInitContent() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("withBack", true);
        mFragment = (MainFragment) Fragment.instantiate(this, MainFragment.class.getName(), bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(android.R.id.content, mFragment);
        transaction.commit();
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {
        // Returns false after forwarding, whatever the fragment does with the message.
        mFragment.onMessage(msg);
        return false;
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // While the fragment's tools are hidden, back is swallowed with no action.
        if(mFragment != null){
            if (mFragment.isToolsVisible()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
