/*
 * Shows per-student learning results of a homework report in a RecyclerView inside a
 * pull-to-refresh layout. onAttach takes the report model and group-homework flag from the
 * arguments. initView finds the views and builds the first adapter, and a pull asks the hosting
 * report activity to reload. New data arrives through updateData, which puts in a fresh adapter
 * for the given class and ends any refresh animation that is running.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.common_report.CommonReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.work_report.WorkReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.StuLearningAdapter;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.WorkReportModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class LearningStatusFragment extends BaseMvpFragment {

    /**
     * These keys must match between newInstance and onAttach.
     */
    private static final String DATA_KEY = "KEY_DATA";
    private static final String GROUP_HOMEWORK_KEY = "KEY_DATA_GROUP_HOMEWORK";
    private int groupHomework;
    private RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private WorkReportModel reportModel;
    private StuLearningAdapter adapter;
    private Context context;
    private String classId;

    /**
     * This creates the fragment without arguments, so reportModel stays null and groupHomework
     * stays 0 until updateData supplies a model.
     */
    public static final LearningStatusFragment newInstance() {
        return new LearningStatusFragment();
    }

    public static final LearningStatusFragment newInstance(WorkReportModel reportModel, int groupHomework) {
        LearningStatusFragment fragment = new LearningStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_KEY, reportModel);
        bundle.putInt(GROUP_HOMEWORK_KEY, groupHomework);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * initView must have run before this is called, because recyclerView has to exist to receive
     * the new adapter. finishRefresh stops the spinner started by a pull; without it the indicator
     * keeps running.
     */
    public void updateData(WorkReportModel model, String classId) {
        reportModel = model;
        this.classId = classId;
        // adapter 初始化了
        adapter = new StuLearningAdapter(context, reportModel, classId, groupHomework);
        recyclerView.setAdapter(adapter);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Reading the arguments at attach time makes the model available before initView builds
        // the first adapter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            reportModel = (WorkReportModel) bundle.getSerializable(DATA_KEY);
            groupHomework = bundle.getInt(GROUP_HOMEWORK_KEY);
        }
    }

    private void setupViews() {
        setupList();
    }

    private void setupList() {
        // On this first build classId has not been set yet, so the adapter gets null until
        // updateData passes a class.
        adapter = new StuLearningAdapter(context, reportModel, classId, groupHomework);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Only pull-to-refresh is used: load-more is switched off, which leaves onLoadmore empty.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                // The call depends on the concrete host type, because each host has its own
                // loadReport signature; CommonReportActivity is called with false.
                if (getActivity() instanceof WorkReportActivity) {
                    ((WorkReportActivity) getActivity()).loadReport();
                } else if (getActivity() instanceof CommonReportActivity) {
                    ((CommonReportActivity) getActivity()).loadReport(false);
                } else {
                    // For any other host no reload is started, so the spinner is stopped here at
                    // once.
                    refreshLayout.finishRefresh();
                }
            }
        });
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
        recyclerView = $(R.id.lv_listView);
        refreshLayout = $(R.id.srl_refresh);
        setupViews();
    }

    @Override
    public void initEvent() {

    }
}
