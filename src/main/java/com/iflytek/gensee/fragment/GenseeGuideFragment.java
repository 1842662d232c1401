/*
 * Shows a waiting screen with a loading animation whose caption depends on whether the session is
 * live or a playback, as given by the IS_LIVE argument. setArguments reads the flag before
 * onCreateView picks the caption, the animation runs only between onResume and onPause, and
 * onDestroy releases the toolbar helper. The view is built in the platform onCreateView; the
 * BaseFragment2 hooks do nothing here.
 */
package com.iflytek.gensee.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.gensee.widget.BaseLoadingIconAnimationView;
import com.iflytek.gensee.widget.StatusToolbarHelper;
import com.iflytek.zkk.R;

public class GenseeGuideFragment extends BaseFragment2 {
    public static final String IS_LIVE = "is_live";
    /**
     * Stays false when no arguments are set, which gives the playback caption.
     */
    private boolean isLive = false;

    private BaseLoadingIconAnimationView loadingView;

    private StatusToolbarHelper toolbarHelper;

    public GenseeGuideFragment() {

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Read here rather than in onCreateView so the flag is already in place when the view
        // chooses its caption text.
        isLive = args.getBoolean(IS_LIVE, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pocket_my_gensee_guide_layout, null);
        loadingView = (BaseLoadingIconAnimationView) view.findViewById(R.id.v_loading);
        int textId = isLive ? R.string.str_p_live_pro_txt : R.string.str_p_play_back_pro_txt;
        loadingView.setTextLoadText(textId);

        // mContext is cast to Activity, so the cast throws ClassCastException if the host context
        // is not an Activity.
        toolbarHelper = new StatusToolbarHelper((Activity)mContext, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the stop in onPause, so the animation runs only while the fragment is
        // resumed.
        loadingView.startAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();

        loadingView.stopAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guards against destroy arriving when onCreateView never ran and no helper was built.
        if (toolbarHelper != null) {
            toolbarHelper.onDestroy();
        }
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }
}
