/*
 * Shows a WorkReportModel in a pull-to-refresh list through StuLearningAdapter. The report arrives
 * either as a serializable argument read in onAttach or later through updateReport. initView then
 * builds the adapter from whatever report is held, which may be null. A pull refresh asks
 * PunchCardReportActivity to reload, and updateReport swaps in a new adapter and ends the refresh
 * indicator. The Context saved in onAttach is the one used for every adapter.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.PunchCardReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.adapter.StuLearningAdapter;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.WorkReportModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class LearningStatusFragment extends BaseMvpFragment {
    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;
    private StuLearningAdapter adapter;
    private WorkReportModel report;
    private Context context;


    private static final String dataKey = "KEY_DATA";

    /**
     * Has no arguments, so report stays null until updateReport supplies one.
     */
    public static final LearningStatusFragment newInstance(){
        return new LearningStatusFragment();
    }
    public static final LearningStatusFragment newInstanceWithReport(WorkReportModel report){
        LearningStatusFragment fragment = new LearningStatusFragment();
        Bundle args = new Bundle();
        args.putSerializable(dataKey,report);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Before the view exists, only the fields are stored and setupAdapterAndRefresh picks up the
     * report later. Once the view exists, a new adapter is built on each call instead of the old
     * one being refreshed, and any running refresh is ended.
     */
    public void updateReport(WorkReportModel report,String classId){
        this.report = report;
        this.classId = classId;
        if (recyclerView != null){
            adapter = new StuLearningAdapter(context,report);
            recyclerView.setAdapter(adapter);
            if (refreshLayout != null){
                refreshLayout.finishRefresh();
            }
        }

    }

    private String classId;

    public LearningStatusFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context =context;
        // Reading the argument here, before initView, lets setupAdapterAndRefresh find it;
        // getArguments is null for instances made by newInstance().
        Bundle args = getArguments();
        if (args != null){
            report = (WorkReportModel) args.getSerializable(dataKey);
        }


    }

    private void setupView(){
        setupAdapterAndRefresh();
    }


    private void setupAdapterAndRefresh() {
        adapter = new StuLearningAdapter(context,report);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Only pull-to-refresh is used, and onLoadmore is left empty.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            // Reloads through the host activity when possible, otherwise just ends the refresh
            @Override
            public void onRefresh(RefreshLayout layout) {

                if (getActivity() instanceof PunchCardReportActivity){
                    ((PunchCardReportActivity) getActivity()).loadReport(true);
                } else {
                    // Without that activity nothing reloads, so the indicator is stopped here
                    // rather than left spinning.
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onLoadmore(RefreshLayout layout) {

            }
        });
    }


    @Override
    public int layoutId() {
        return R.layout.teac_fragment_punchcard_learning_status;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) $(R.id.lv_listView);
        refreshLayout = (SmartRefreshLayout) $(R.id.srl_refresh);
        setupView();


    }

    @Override
    public void initEvent() {

    }
}
