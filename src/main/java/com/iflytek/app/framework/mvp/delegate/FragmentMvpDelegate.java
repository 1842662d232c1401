/*
 * Declares the fragment lifecycle callbacks a fragment forwards to its MVP delegate. Unlike the
 * activity version it has separate view steps, because a fragment's view can be destroyed and
 * rebuilt more than once while the fragment lives.
 */
package com.iflytek.app.framework.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.mvp.MvpView;

public interface FragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {
    void onCreate(Bundle bundle);

    void onDestroy();

    void onViewCreated(View view, Bundle bundle);

    void onDestroyView();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onActivityCreated(Bundle bundle);

    void onAttach(Activity activity);

    void onDetach();
}
