package com.iflytek.app.framework.mvp.delegate;

import android.support.annotation.NonNull;

import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.mvp.MvpView;

/**
 * The screen side of an MVP delegate: it makes, keeps and gives the presenter, and is the view.
 */
public interface MvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {
    @NonNull
    P createPresenter();

    P getPresenter();

    void setPresenter(P presenter);

    V getMvpView();
}
