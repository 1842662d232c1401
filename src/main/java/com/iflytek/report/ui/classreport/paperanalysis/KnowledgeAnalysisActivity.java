/*
 * Shows the full knowledge-point analysis table on its own page. Callers open it through start,
 * which packs the analysis data and the chosen view type into the launching intent.
 * onCreateActivity builds the page, wires the back button and title in initViews, then reads both
 * extras back and hands the knowledge list to the table. The back button and the head view's left
 * button both close the page.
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
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.ui.classreport.paperanalysis.model.KnowledgeAnalysisInfo;
import com.iflytek.report.ui.classreport.paperanalysis.model.ViewType;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.KnowledgeTableView;

/**
 * 描述：知识点分析
 */
public class KnowledgeAnalysisActivity extends BaseActivity implements HeadView.HeadListener  {

    /**
     * Extra keys that start writes and onCreateActivity reads; both sides must use the same key or
     * the data does not arrive.
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_VIEW_TYPE = "viewType";

    private KnowledgeTableView tableView;

    /**
     * Does nothing when info is null, so the page never opens without data. Any exception thrown
     * while starting the activity is printed and swallowed instead of reaching the caller.
     */
    public static void start(Context context, KnowledgeAnalysisInfo info, ViewType type) {
        if (info == null) return;
        try {
            Intent intent = new Intent(context, KnowledgeAnalysisActivity.class);
            intent.putExtra(KEY_DATA, info);
            intent.putExtra(KEY_VIEW_TYPE, type);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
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
        // Inflated without a parent so it can either become the content view or be handed to the
        // ZkToolsView inside the channel-specific wrapper layout.
        View view  = LayoutInflater.from(this).inflate(R.layout.activity_knowledge_analysis, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_report_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(view);
        } else {
            setContentView(view);
        }
        // Must run before the data is applied, because it assigns tableView.
        initViews();
        KnowledgeAnalysisInfo info = (KnowledgeAnalysisInfo)getIntent().getSerializableExtra(KEY_DATA);
        ViewType viewType = (ViewType)getIntent().getSerializableExtra(KEY_VIEW_TYPE);
        // Without data the table is left as the layout defines it; with data it is made visible
        // and filled using the passed view type.
        if (info == null) return;
        tableView.setVisibility(View.VISIBLE);
        tableView.setData(viewType, info.getKnowledgeArchiveList());
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("知识点分析");

        tableView = (KnowledgeTableView) findViewById(R.id.table_view);

    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View secondViewLeft, View secondViewRight) {

    }

}
