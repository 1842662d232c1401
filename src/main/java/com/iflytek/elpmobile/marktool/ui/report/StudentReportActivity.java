/*
 * Hosts a student's report as two tabs, a summary and an analysis, switched by custom buttons
 * instead of the hidden tab widget. start packs the topic set, exam and student ids into the
 * intent, and onCreateActivity reads them back before building the views. StudentAnalysisFragment
 * then reads the ids through the getters. Clicking a button changes the tab and swaps the text
 * colors and backgrounds of both buttons.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.base.BaseFragmentActivity;

/**
 * @Districption 讲评报告
 */
public class StudentReportActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static String logTag = "report.StudentReportActivity";

    private FragmentTabHost tabHost;
    private TextView analysisTab, summaryTab;
    private LinearLayout backButton, analysisButton, summaryButton;

    private String topicSetId;
    private String studentId;
    private String examId;

    /**
     * The extra keys written here must match those that onCreateActivity reads.
     */
    public static void start(Context context, String topicSetId, String examId, String studentId) {
        Intent intent = new Intent(context, StudentReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topicSetId", topicSetId);
        bundle.putString("examId", examId);
        bundle.putString("studentId", studentId);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        Log.d(logTag, "onCreateActivity");
        setContentView(R.layout.student_report_activity);
        // getExtras is null when the activity is started without extras, so this expects a launch
        // through start.
        Bundle b = this.getIntent().getExtras();
        topicSetId = b.getString("topicSetId");
        examId = b.getString("examId");
        studentId = b.getString("studentId");
        // The ids are assigned first because the tabs added in initViews create fragments that
        // read them through the getters.
        this.initViews();
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public String getClassName() {
        return logTag;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    private void initViews() {
        analysisTab = (TextView) findViewById(R.id.tab_analysis);
        summaryTab = (TextView) findViewById(R.id.tab_summary);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        analysisButton = (LinearLayout) findViewById(R.id.btn_analysis);
        analysisButton.setOnClickListener(this);
        summaryButton = (LinearLayout) findViewById(R.id.btn_summary);
        summaryButton.setOnClickListener(this);
        tabHost = (FragmentTabHost) findViewById(R.id.retport_tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
        // The tab widget stays hidden; btn_analysis and btn_summary drive every tab change.
        tabHost.getTabWidget().setVisibility(View.GONE);
        tabHost.getTabWidget().setDividerDrawable(null);
        // Tags give indices 0 for summary and 1 for analysis, which onClick compares with
        // getCurrentTab; the summary tab is shown first.
        tabHost.addTab(tabHost.newTabSpec("0").setIndicator("Summary"), SummaryFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator("Analysis"), StudentAnalysisFragment.class, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            closeReport();
            break;
        case R.id.btn_analysis:
            // Acts only on an actual change: the selected button gets black text and its pressed
            // background, and the other button gets the accent color and its normal background.
            if (tabHost.getCurrentTab() != 1) {
                tabHost.setCurrentTab(1);
                analysisTab.setTextColor(Color.parseColor("#000000"));
                summaryTab.setTextColor(Color.parseColor("#45c298"));
                analysisButton.setBackgroundResource(R.drawable.tab_right_pre);
                summaryButton.setBackgroundResource(R.drawable.tab_left_nor);
            }
            break;
        case R.id.btn_summary:
            if (tabHost.getCurrentTab() != 0) {
                tabHost.setCurrentTab(0);
                analysisTab.setTextColor(Color.parseColor("#45c298"));
                summaryTab.setTextColor(Color.parseColor("#000000"));
                analysisButton.setBackgroundResource(R.drawable.tab_right_nor);
                summaryButton.setBackgroundResource(R.drawable.tab_left_pre);
            }
            break;
        }
    }

    public String getExamId() {
        return examId;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void closeReport() {
        this.finish();
    }
}
