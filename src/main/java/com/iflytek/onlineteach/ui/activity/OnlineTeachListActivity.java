/*
 * Opens a screen whose only content is OnlineTeachListFragment, which is added into the window's
 * content area with withBack set to true. The fragment manager is checked by tag first, so when
 * the activity is recreated and the fragment has already been restored, no second copy is added.
 */
package com.iflytek.onlineteach.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.onlineteach.ui.fragment.OnlineTeachListFragment;

/**
 * 在线教学列表界面
 */
public class OnlineTeachListActivity extends BaseFragmentActivity {
    private Fragment mFragment;
    private static String tag = "OnlineTeachListActivity";

    /**
     * 启动
     *
     * @param context
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, OnlineTeachListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        Bundle data = new Bundle();
        data.putBoolean("withBack", true);
        // This local tag shadows the static field: the fragment is tagged with its class name,
        // while getClassName returns the static value.
        String tag = OnlineTeachListFragment.class.getName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragment = fragmentManager.findFragmentByTag(tag);
        if (mFragment != null) {
            return;
        }
        mFragment = Fragment.instantiate(this, tag, data);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adding to android.R.id.content means no layout is needed, and onCreateActivity never
        // calls setContentView.
        transaction.add(android.R.id.content, mFragment, tag);
        transaction.commit();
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
        return tag;
    }
}
