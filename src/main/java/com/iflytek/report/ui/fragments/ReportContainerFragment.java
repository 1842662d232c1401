package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;


/**
 * Asks the server which report types apply and shows a fragment for the first one.
 */
public class ReportContainerFragment extends BaseFragment2 {

    ExceptionalSituationPromptView promptView;
    private final String xqbkReportType = "zx_xqbk";
    private final String ceyanReportType = "zx_dj_ceyanbg";//测验报告
    private final String jzjxReportType = "zx_dj_jzjx";//精准教学
    private View containerView;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and loaded only once and reused on later calls. It is first
        // detached from any old parent, because a view that already has a parent cannot be added
        // to another one.
        if (null == containerView) {
            containerView = inflater.inflate(R.layout.fragment_report_container, container, false);
            initPromptView();
            loadData();
        }
        ViewGroup viewGroup = (ViewGroup) containerView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(containerView);
        }
        return containerView;
    }

    final void loadData() {
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        // The server names the report module; its first module id picks the fragment.
        ReportManager.getInstance().getReportService().getUserModuleRight(getContext(), new ReportContainerFragment$1(this, promptView));
    }

    final void showReportFragment(String type) {
        BaseFragment2 fragment2;
        if (xqbkReportType.equals(type)) {
            fragment2 = ClassReportFragment.newInstance();
        } else if (ceyanReportType.equals(type)) {
            //测验报告
            fragment2 = ReportListFragment.newInstance();
        } else if (jzjxReportType.equals(type)) {
            //精准教学
            fragment2 = AccurateReportFragment.newInstance();
        } else {
            // Unknown types fall back to the class report, the same as "zx_xqbk".
            fragment2 = ClassReportFragment.newInstance();
        }

        // The response can arrive after state is saved; commit() would throw then, so state loss
        // is allowed instead.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment2).commitAllowingStateLoss();
    }

    private void initPromptView() {
        promptView = (ExceptionalSituationPromptView) containerView.findViewById(R.id.prompt_view);
        promptView.setOnPromptClickListener(new ReportContainerFragment$2(this));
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
