/*
 * Keeps one presenter for the whole fragment lifetime but binds it to a view only between
 * onViewCreated and onDestroyView. A fragment whose view is torn down and rebuilt therefore
 * reattaches the same presenter. All state lives in the MvpDelegateCallback the fragment
 * implements.
 */
package com.iflytek.app.framework.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.mvp.MvpView;

/**
 * Creates the presenter in onCreate, attaches the view while the fragment has one, and destroys
 * the presenter in onDestroy.
 */
public class FragmentMvpDelegateImpl<V extends MvpView, P extends MvpPresenter<V>> implements FragmentMvpDelegate<V, P> {
    protected final Fragment fragment;
    protected final MvpDelegateCallback<V, P> delegateCallback;

    public FragmentMvpDelegateImpl(Fragment fragment, MvpDelegateCallback<V, P> delegateCallback) {
        this.fragment = fragment;
        this.delegateCallback = delegateCallback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Only creates and stores the presenter; getMvpView is not called until onViewCreated,
        // when the view exists.
        delegateCallback.setPresenter(delegateCallback.createPresenter());
    }

    @Override
    public void onDestroy() {
        P presenter = delegateCallback.getPresenter();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        P presenter = delegateCallback.getPresenter();
        if (presenter != null) {
            presenter.attachView(delegateCallback.getMvpView());
        }
    }

    @Override
    public void onDestroyView() {
        P presenter = delegateCallback.getPresenter();
        if (presenter != null) {
            // The presenter is only detached here, not destroyed, so the next onViewCreated can
            // attach the new view to the same presenter.
            presenter.detachView();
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
    public void onActivityCreated(Bundle bundle) {
    }

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public void onDetach() {
    }
}
