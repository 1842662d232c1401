/*
 * Hosts one report screen chosen by the server. It asks the report service for the user's module
 * right, and the returned module id decides which child fragment fills the container. A shared
 * prompt view shows the loading, empty and network-error states, and tapping it repeats the
 * request. The root view is inflated once and reused when the view is created again.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.ModleInfo;


public class ReportContainerFragment extends BaseFragment2 {

    ExceptionalSituationPromptView promptView;
    /**
     * Module ids matched in showReportFragment. Any other id falls back to the class report.
     */
    private final String xqbkReportType = "zx_xqbk";
    private final String ceyanReportType = "zx_dj_ceyanbg";//测验报告
    private final String jzjxReportType = "zx_dj_jzjx";//精准教学
    /**
     * Inflated on the first onCreateFragmentView and returned again on later calls.
     */
    private View containerView;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating the view, wiring the prompt and starting the load happen only once. Later
        // calls reuse the cached view without sending a new request.
        if (null == containerView) {
            containerView = inflater.inflate(R.layout.fragment_report_container, container, false);
            initPromptView();
            loadData();
        }
        // A reused view may still be attached to its old parent, and Android throws when a view
        // that has a parent is added again, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) containerView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(containerView);
        }
        return containerView;
    }

    final void loadData() {
        // promptView must already be set by initPromptView, which onCreateFragmentView runs before
        // this.
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        // The server names the report module; its first module id picks the fragment.
        ReportManager.getInstance().getReportService().getUserModuleRight(getContext(), new ModuleRightCallback(this, promptView));
    }

    /**
     * The xqbk id and any unknown or null id all show ClassReportFragment. For example,
     * "zx_dj_jzjx" gives AccurateReportFragment.
     */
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
            fragment2 = ClassReportFragment.newInstance();
        }

        // replace removes whatever report was shown before. commitAllowingStateLoss lets the
        // commit go through even after state has been saved, but then the change is not restored.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment2).commitAllowingStateLoss();
    }

    private void initPromptView() {
        promptView = (ExceptionalSituationPromptView) containerView.findViewById(R.id.prompt_view);
        // Every prompt click reruns loadData, whichever state the prompt is showing.
        promptView.setOnPromptClickListener(new ReloadPromptListener(this));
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

    private static class ModuleRightCallback extends DataCallback<ModleInfo> {
        final ReportContainerFragment fragment;

        ModuleRightCallback(ReportContainerFragment reportContainerFragment, Object obj) {
            super(obj);
            this.fragment = reportContainerFragment;
        }

        @Override
        public void onData(ModleInfo modleInfo) {
            this.fragment.promptView.hide();
            this.fragment.showReportFragment(modleInfo.getModleId());
        }

        @Override
        public void onEmpty() {
            // No module came back, so the container stays empty and the prompt shows the no-data
            // message.
            this.fragment.promptView.showWithText("暂无报告数据", R.drawable.excepion_empty_message);
        }

        @Override
        public void onError(int code, String msg) {
            // The network-error prompt's click goes to ReloadPromptListener, which repeats
            // loadData.
            this.fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        }
    }

    private static class ReloadPromptListener implements ExceptionalSituationPromptView.OnPromptClickListener {
        final ReportContainerFragment fragment;

        ReloadPromptListener(ReportContainerFragment reportContainerFragment) {
            this.fragment = reportContainerFragment;
        }

        @Override
        public void promptClick() {
            this.fragment.loadData();
        }
    }
}
