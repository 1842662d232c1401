/*
 * Declares the activity lifecycle callbacks a screen forwards to its MVP delegate, so that
 * presenter setup and teardown live outside the activity class.
 */
package com.iflytek.app.framework.mvp.delegate;

import android.os.Bundle;

import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.mvp.MvpView;

public interface ActivityMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {
    void onCreate(Bundle bundle);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onRestart();
}
