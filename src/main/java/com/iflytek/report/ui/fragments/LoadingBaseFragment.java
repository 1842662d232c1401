/*
 * Base for fragments that inflate one layout, read their arguments and show a shared loading
 * dialog. Subclasses supply the argument parsing, layout id, view lookup and listener binding. The
 * base calls initArguments on create, inflates the layout once and reuses it, and in
 * onActivityCreated runs initViews, bindListeners and onLoadData in that order.
 * showLoadingWithText and dismissLoading manage a single LoadingDialog that is created on first
 * use.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.widget.LoadingDialog;

/**
 * 带等待进度的Fragment基类
 */
public abstract class LoadingBaseFragment extends BaseFragment2 {
    /**
     * Kept when the view is recreated, so later calls to onCreateFragmentView return the same view
     * without inflating again.
     */
    public View rootView;
    private LoadingDialog loadingDialog;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // With no arguments, initArguments is never called, and subclass fields read from the
        // bundle keep their defaults.
        if (arguments != null) {
            initArguments(arguments);
        }
    }

    @Nullable
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // The cached view may still sit in an old container, and a view that already has a parent
        // cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: bindListeners uses views found in initViews, and loaded data updates
        // them. With a reused rootView all three run again on each call.
        if (rootView != null) {
            initViews();
            bindListeners();
            onLoadData();
        }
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
    public boolean onMessage(Message message) {
        return false;
    }

    protected abstract void initArguments(Bundle arguments);

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void bindListeners();

    protected void onLoadData() {
    }

    /**
     * 显示加载进度框
     */
    public void showLoading() {
        showLoadingWithText("加载中。。。");
    }

    /**
     * 显示加载进度框
     *
     * @param tips 加载提示文字
     */
    public void showLoadingWithText(String tips) {
        // The dialog is created once, against the activity current at that moment, and reused;
        // later calls only change the text.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show(tips);
        } else {
            loadingDialog.show(tips);
        }
    }

    /**
     * 关闭加载中提示框
     */
    public void dismissLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
