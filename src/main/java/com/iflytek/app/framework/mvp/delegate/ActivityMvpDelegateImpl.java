/*
 * Ties an activity's lifecycle to its presenter through the MvpDelegateCallback, which the
 * activity implements to make, store and expose the presenter and its view. Only creation and
 * destruction do work here; every other lifecycle method is empty.
 */
package com.iflytek.app.framework.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.mvp.MvpView;

/**
 * Creates the presenter and attaches the view in onCreate; destroys the presenter in onDestroy.
 */
public class ActivityMvpDelegateImpl<V extends MvpView, P extends MvpPresenter<V>> implements ActivityMvpDelegate<V, P> {
    protected final Activity activity;
    protected final MvpDelegateCallback<V, P> delegateCallback;

    public ActivityMvpDelegateImpl(Activity activity, MvpDelegateCallback<V, P> delegateCallback) {
        this.activity = activity;
        this.delegateCallback = delegateCallback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // createPresenter is declared @NonNull, so attachView is called without a null check.
        // setPresenter must come first so that later getPresenter calls, such as the one in
        // onDestroy, find it.
        P presenter = delegateCallback.createPresenter();
        delegateCallback.setPresenter(presenter);
        presenter.attachView(delegateCallback.getMvpView());
    }

    @Override
    public void onDestroy() {
        P presenter = delegateCallback.getPresenter();
        // The null check lets onDestroy run even if no presenter was ever stored.
        if (presenter != null) {
            // The view is not detached first; destroy is the only teardown call made.
            presenter.destroy();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }
}
