/*
 * Shows per-student learning results of a homework report in a pull-to-refresh list. The report
 * and group-homework flag come from the arguments in onAttach, and initView builds the adapter
 * from them. setReportData later swaps in a new report and homework id with a fresh adapter.
 * Pull-to-refresh asks an EnglishReportActivity host to reload; setReportData ends the refresh, so
 * the spinner stops once new data is pushed in.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english_report.EnglishReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.english_report.adapter.StuLearningAdapter;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.WorkReportModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * 学情统计
 */

public class LearningStatusFragment extends BaseMvpFragment {
    private static final String DATA_KEY = "KEY_DATA";
    private static final String GROUP_HOMEWORK_KEY = "KEY_DATA_GROUP_HOMEWORK";
    SmartRefreshLayout refreshLayout;
    private RecyclerView listView;
    private WorkReportModel report;
    private StuLearningAdapter adapter;
    private Context context;
    /**
     * Not carried in the arguments, so it stays null until setReportData supplies it.
     */
    private String hwId;
    private int groupHomework;    //是否为协同作业
    public static final LearningStatusFragment newInstance(){
        return new LearningStatusFragment();
    }
    public  static final LearningStatusFragment newInstance(WorkReportModel report, int groupHomework){
        LearningStatusFragment fragment = new LearningStatusFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATA_KEY,report);
        args.putInt(GROUP_HOMEWORK_KEY, groupHomework);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs listView and context, so it must run after onAttach and initView; each call builds a
     * new adapter instead of updating the old one.
     */
    public void setReportData(WorkReportModel report, String hwId ){
        this.report = report;
        this.hwId = hwId;
        adapter = new StuLearningAdapter(context, report, hwId, groupHomework);
        listView.setAdapter(adapter);
        if(refreshLayout!=null)
            refreshLayout.finishRefresh();
    }

    @Override
    public int layoutId() {
        return R.layout.teac_fragment_learning_status;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        listView = (RecyclerView)$(R.id.lv_listView);
        refreshLayout = (SmartRefreshLayout)$(R.id.srl_refresh);
        setupViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // No arguments exist when the no-argument newInstance is used, which leaves report null
        // and groupHomework 0 for the first adapter.
        Bundle d = getArguments();
        if(d!=null){
            report = (WorkReportModel)d.getSerializable(DATA_KEY);
            groupHomework = d.getInt(GROUP_HOMEWORK_KEY);
        }
    }

    private void setupViews(){
        setupListAndRefresh();
    }

    private void setupListAndRefresh(){
        adapter = new StuLearningAdapter(context, report, hwId, groupHomework);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        // Load-more is switched off, so only the refresh callback does any work.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Outside EnglishReportActivity nothing reloads, so the refresh is closed at once
                // and the spinner does not keep running.
                if(getActivity() instanceof EnglishReportActivity)
                    ((EnglishReportActivity)getActivity()).loadReport();
                else {
                    // Qualified with the outer class because the callback parameter shadows the
                    // field of the same name.
                    LearningStatusFragment.this.refreshLayout.finishRefresh();
                }
            }
        });
    }
    @Override
    public void initEvent() {

    }
}
