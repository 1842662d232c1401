/*
 * Mirrors ActivityHost for fragments: lifecycle callbacks from creation through view teardown,
 * plus access to the AppEngine2, the Context and the class name.
 */
package com.iflytek.app.framework.core.base.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.core.context.AppEngine2;

/**
 * 
 * Descriptions: FragmentHost
 */
public interface FragmentHost {
    void onFragmentCreate(Bundle bundle);

    /**
     * Takes the inflater, parent container and saved state of a fragment's view creation and
     * returns the root View.
     */
    View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onFragmentResume();

    void onFragmentPause();

    void onFragmentDestroy();

    View onFragmentDestroyView();

    AppEngine2 getAppEngine();

    Context getContext();

    /**
     * 获取类名
     * 
     * @return
     */
    String getClassName();
}
