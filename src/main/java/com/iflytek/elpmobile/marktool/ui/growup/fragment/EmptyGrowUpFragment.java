/*
 * Shows a fixed layout for the case with no class; it reads no arguments and keeps no state.
 */
package com.iflytek.elpmobile.marktool.ui.growup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.marktool.R;

/**
 * 没有班级时的空页面
 */
public class EmptyGrowUpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_empty_grow_up, container, false);
    }
}
