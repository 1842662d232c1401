/*
 * Shows the full per-question analysis table on its own page. start packs the question data and
 * view type into the intent. onCreateActivity inflates the page and places it either directly or
 * inside the ZkToolsView wrapper, depending on the channel. initViews then wires the back button
 * and title, reads both extras and fills the table.
 */
package com.iflytek.report.ui.classreport.paperanalysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.ui.classreport.paperanalysis.model.QuestionAnalysisInfo;
import com.iflytek.report.ui.classreport.paperanalysis.model.ViewType;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.QuestionTableView;

/**
 * 描述：小题分析
 */
public class QuestionAnalysisActivity extends BaseActivity{

    private static String CLASS_NAME = "report.QuestionAnalysisActivity";
    /**
     * Extra keys written by start and read back in initViews; both sides must match or the page
     * gets no data.
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_VIEW_TYPE = "viewType";

    /**
     * Returns without opening the page when info is null. An exception from starting the activity
     * is printed and not rethrown.
     */
    public static void start(Context context, QuestionAnalysisInfo info, ViewType type) {
        if (info == null) return;
        try {
            Intent intent = new Intent(context, QuestionAnalysisActivity.class);
            intent.putExtra(KEY_DATA, info);
            intent.putExtra(KEY_VIEW_TYPE, type);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Inflated with no parent so it can be handed either to setContentView or to the wrapper's
        // ZkToolsView.
        View view  = LayoutInflater.from(this).inflate(R.layout.activity_question_analysis, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_report_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(view);
        } else {
            setContentView(view);
        }
        initViews();

    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("小题分析");
        QuestionAnalysisInfo info = (QuestionAnalysisInfo)getIntent().getSerializableExtra(KEY_DATA);
        ViewType viewType = (ViewType)getIntent().getSerializableExtra(KEY_VIEW_TYPE);
        // With no data the method stops before touching the table, which stays as the layout
        // defines it. Otherwise the table is shown and given the whole topic list from the passed
        // info.
        if (info == null) return;

        QuestionTableView tableView = (QuestionTableView) findViewById(R.id.table_view);
        tableView.setVisibility(View.VISIBLE);
        tableView.setData(viewType, info.getTopicAnalysisInfo());
    }

    @Override
    public String getClassName() {
        return CLASS_NAME;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }
}
