/*
 * Hosts a student report with two pages, a summary and an analysis, chosen by custom buttons
 * instead of visible tabs. launch packs the topic set, exam and student ids into the intent.
 * onCreateActivity unpacks them into fields exposed by public getters, then initViews builds a
 * FragmentTabHost whose own tab bar is hidden. onClick switches tabs and swaps the button colours
 * and backgrounds.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.ui.fragments.StudentAnalysisFragment;
import com.iflytek.report.ui.fragments.StudentSummaryFragment;

/**
 * 学生报告详情页
 */
public class StudentReportActivity extends BaseFragmentActivity implements View.OnClickListener
{
	private static String TAG = "report.StudentReportActivity";
	/**
	 * The three bundle keys must match those read back in onCreateActivity.
	 */
	public static void launch(Context context,String topicSetId,String examId,String studentId)
	{
		Intent intent = new Intent(context, StudentReportActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("topicSetId", topicSetId);
		bundle.putString("examId", examId);
		bundle.putString("studentId", studentId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) 
	{
		Log.d(TAG, "onCreateActivity");
		View contentView = LayoutInflater.from(this).inflate(R.layout.student_report_activity, null);
        // On the ZhiKe channel the inflated report is shown inside the tool view; otherwise it is
        // the content view itself.
        if(AppInfo.isZhiKeChannel())
		{
		  setContentView(R.layout.zk_report_activity);
       	  mZkToolsView = (ZkToolsView)findViewById(R.id.zk_tool_view);
       	  mZkToolsView.showFragment(contentView);
		}
		else
		  setContentView(contentView);        

		// Ids are read before initViews adds the fragments. A key missing from the bundle leaves
		// its field, and its getter's result, null.
		Bundle bundle = getIntent().getExtras();
		topicSetId = bundle.getString("topicSetId");
		examId = bundle.getString("examId");
		studentId = bundle.getString("studentId");

		initViews(contentView);
	}

	@Override
	public void onPauseActivity() 
	{	
	}

	@Override
	public void onResumeActivity() 
	{	
	}

	@Override
	public void onDestroyActivity() 
	{	
	}

	@Override
	public String getClassName() 
	{
		return TAG;
	}

	@Override
	public boolean onMessage(Message msg) 
	{
		return false;
	}
	
	private TextView analysisTab;
	private TextView summaryTab;
	private LinearLayout backLayout;
	private LinearLayout analysisLayout;
	private LinearLayout summaryLayout;

	private FragmentTabHost tabHost;

	private void initViews(View contentView)
	{
		analysisTab = (TextView) contentView.findViewById(R.id.tab_analysis);
		summaryTab = (TextView) contentView.findViewById(R.id.tab_summary);
		backLayout = (LinearLayout) contentView.findViewById(R.id.btn_back);
		backLayout.setOnClickListener(this);
		analysisLayout = (LinearLayout) contentView.findViewById(R.id.btn_analysis);
		analysisLayout.setOnClickListener(this);
		summaryLayout = (LinearLayout) contentView.findViewById(R.id.btn_summary);
		summaryLayout.setOnClickListener(this);

		// setup with the content container must come before addTab. The tab widget is hidden
		// because switching is driven by the btn_analysis and btn_summary layouts.
		tabHost = (FragmentTabHost) contentView.findViewById(R.id.retport_tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
         
        tabHost.getTabWidget().setVisibility(View.GONE);
        tabHost.getTabWidget().setDividerDrawable(null);
 
        // Adding order fixes the indices onClick relies on: summary is tab 0, analysis is tab 1.
        // The summary tab is the one first shown.
        tabHost.addTab(tabHost.newTabSpec("0").setIndicator("Summary"),
               StudentSummaryFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator("Analysis"),
        		StudentAnalysisFragment.class, null);
	}

	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		if (id == R.id.btn_back)
		{
			finish();
		}
		else if (id == R.id.btn_analysis)
		{
			// Acts only when the tab changes. For example, on tab 0, tapping analysis selects tab
			// 1, turns the analysis text white (#ffffff) and summary dark (#212426), and swaps in
			// the pressed and normal backgrounds.
			if(tabHost.getCurrentTab() != 1)
	        {
				tabHost.setCurrentTab(1);
				analysisTab.setTextColor(Color.parseColor("#ffffff"));
				summaryTab.setTextColor(Color.parseColor("#212426"));
				analysisLayout.setBackgroundResource(R.drawable.report_tab_right_pre);
				summaryLayout.setBackgroundResource(R.drawable.report_tab_left_nor);
	        }
		}
		else if (id == R.id.btn_summary)
		{
			if(tabHost.getCurrentTab() != 0)
	        {
				tabHost.setCurrentTab(0);
				analysisTab.setTextColor(Color.parseColor("#212426"));
				summaryTab.setTextColor(Color.parseColor("#ffffff"));
				analysisLayout.setBackgroundResource(R.drawable.report_tab_right_nor);
				summaryLayout.setBackgroundResource(R.drawable.report_tab_left_pre);
	        }
		}
	}
	
	private String topicSetId;
	private String examId;
	private String studentId;
	
	/**
	 * Return the ids from the launch extras.
	 */
	public String getExamId()
	{
		return examId;
	}
	
	public String getTopicSetId()
	{
		return topicSetId;
	}
	
	public String getStudentId()
	{
		return studentId;
	}
	
	/**
	 * Lets other code finish this activity.
	 */
	public void close()
	{
		finish();
	}

}
