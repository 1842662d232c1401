/*
 * Hosts ReviewListFragment as the activity's whole content, created with a "withBack" argument of
 * true so the fragment shows its back button. After the activity is recreated, the existing
 * fragment is looked up in android.R.id.content instead of a second one being added. Framework
 * messages reaching onMessage are forwarded to that fragment.
 */
package com.iflytek.mention.ui.review.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.mention.ui.review.fragment.ReviewListFragment;

public class ReviewListActivity extends BaseFragmentActivity {

    private ReviewListFragment listFragment;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ReviewListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // On restore, the fragment manager has already re-added the fragment, so adding another
        // would stack two lists in the same container.
        if (savedInstanceState != null) {
            listFragment = (ReviewListFragment) getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
        }
        if (listFragment == null) {
            addListFragment();
        }
    }

    private void addListFragment() {
        Bundle args = new Bundle();
        args.putBoolean("withBack", true);
        // Fragment.instantiate attaches args to the new instance, which the fragment reads in
        // onFragmentCreate.
        listFragment = (ReviewListFragment) Fragment
                .instantiate(this, ReviewListFragment.class.getName(), args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(android.R.id.content, listFragment);
        fragmentTransaction.commit();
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

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message message) {
        // The fragment's own result is ignored, and false is returned whatever happens.
        listFragment.onMessage(message);
        return false;
    }

}
