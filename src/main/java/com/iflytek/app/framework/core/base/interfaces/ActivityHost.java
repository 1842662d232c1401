/*
 * Lifecycle callbacks and accessors an activity exposes so the framework can drive it, reach its
 * AppEngine2 and Context, and identify it by class name.
 */
package com.iflytek.app.framework.core.base.interfaces;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.app.framework.core.context.AppEngine2;

/**
 *
 * Descriptions: ActivityHost
 */
public interface ActivityHost {
    void onCreateActivity(Bundle bundle);

    void onResumeActivity();

    /**
     * ActivityStack's finish methods call this on matching hosts in its list.
     */
    void onFinishActivity();

    void onPauseActivity();

    void onDestroyActivity();


    AppEngine2 getAppEngine();

    Context getContext();



    /**
     * 获取该Activity的类名
     *
     * @return
     */
    String getClassName();

}
