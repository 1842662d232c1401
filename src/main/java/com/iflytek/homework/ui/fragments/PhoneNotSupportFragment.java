/*
 * Shows one fixed, non-interactive prompt asking the user to view this content on a tablet or
 * computer. It loads no data and handles no messages.
 */
package com.iflytek.homework.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.homework.R;

public class PhoneNotSupportFragment extends BaseFragment2{

    private ExceptionalSituationPromptView promptView;

    private View rootView;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused, so the prompt text is set only the first
        // time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_phone_not_support, container,false);
            initViews();
        }

        // Detaches the reused root from any previous parent, since a View can be added to only
        // one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        promptView.showWithText("请使用Pad或者电脑进行查看", R.drawable.exception_imageload_fail);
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
        return "homework.ui.fragments.PhoneNotSupportFragment";
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }
}
