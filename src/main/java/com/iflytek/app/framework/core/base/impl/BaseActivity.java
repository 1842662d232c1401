/*
 * Base Activity that ties each screen to AppEngine2's ActivityStack and forwards the lifecycle to
 * empty hooks. onCreate registers the screen and then calls onCreateActivity. onResume marks it
 * current before onResumeActivity. onDestroy unregisters it and clears the current mark only if
 * that mark still points here. finish adds the back slide animation.
 */
package com.iflytek.app.framework.core.base.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.core.base.interfaces.ActivityHost;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.message.listener.MessageListener;
import com.iflytek.lib.tool.ZkToolsView;

/**
 * Base of the program's screens: it is in AppEngine2's ActivityStack from onCreate to onDestroy,
 * so messages dispatched there reach its onMessage, and hands the lifecycle to the ActivityHost
 * methods.
 */
public abstract class BaseActivity extends Activity implements ActivityHost, MessageListener {
    protected Context mContext;
    protected ZkToolsView mZkToolsView;
    /** When true, finish() slides the screen out; screens with their own exit animation clear it. */
    protected boolean mNeedFinishAnim = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is null until onCreate runs.
        mContext = this;
        getAppEngine().getActivityStack().onActivityResume(this);
        onCreateActivity(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the current screen follows whichever one came back to the
        // front.
        getAppEngine().getActivityStack().setCurrentActivity(this);
        onResumeActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getAppEngine().getActivityStack().onActivityPause(this);
        // Clears the current screen only when it is this one, so a newer screen that has already
        // resumed stays current.
        if (getAppEngine().getActivityStack().getCurrentActivity() == this) {
            getAppEngine().getActivityStack().clearCurrentActivity(this);
        }
        onDestroyActivity();
    }

    @Override
    public void finish() {
        super.finish();
        if (mNeedFinishAnim) {
            // Comes after super.finish so that the transition applies to this exit.
            overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
        }
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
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
    public void onFinishActivity() {
        // Goes through finish so that the mNeedFinishAnim setting still applies.
        finish();
    }

    @Override
    public AppEngine2 getAppEngine() {
        return AppEngine2.getInstance();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }

    @Override
    public boolean onMessage(Message msg) {
        // The default leaves every message unhandled; subclasses override it to act on messages.
        return false;
    }
}
