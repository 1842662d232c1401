/*
 * Base Fragment that adds itself as a listener to AppEngine2's ActivityStack in onCreate and
 * removes itself in onDestroy, calling each framework hook after the matching super call.
 * onCreateView returns whatever onCreateFragmentView gives, and the default null means the
 * fragment has no view.
 */
package com.iflytek.app.framework.core.base.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.core.base.interfaces.FragmentHost;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.message.listener.MessageListener;

/**
 * Base of the program's fragments: it listens to AppEngine2's ActivityStack from onCreate to
 * onDestroy and hands the lifecycle to the FragmentHost methods.
 */
public abstract class BaseFragment2 extends Fragment implements FragmentHost, MessageListener {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is set on attach, so it is null before onAttach.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppEngine().getActivityStack().resumeListener(this);
        // The hook runs after the listener is registered.
        onFragmentCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateFragmentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The View returned by onFragmentDestroyView is not used here.
        onFragmentDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed from the stack before onFragmentDestroy, mirroring the order in onCreate.
        getAppEngine().getActivityStack().pauseListener(this);
        onFragmentDestroy();
    }

    @Override
    public void onFragmentCreate(Bundle bundle) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Default null gives a fragment without a view; subclasses inflate their layout here.
        return null;
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public void onFragmentDestroy() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public AppEngine2 getAppEngine() {
        return AppEngine2.getInstance();
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }

    @Override
    public boolean onMessage(Message msg) {
        // The default leaves every message unhandled.
        return false;
    }
}
