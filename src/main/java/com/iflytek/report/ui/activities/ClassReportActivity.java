/*
 * Hosts one report fragment chosen by the "module" extra: ClassReportFragment for ksbg_home,
 * ReportListFragment for ksbg_new_schoolReport. start passes the title and module. initFragments
 * forwards the title, plus a back-button flag, to the new fragment as arguments. onMessage routes
 * framework messages to whichever of the two fragments was set up.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.report.ui.fragments.ClassReportFragment;
import com.iflytek.report.ui.fragments.ReportListFragment;

public class ClassReportActivity extends BaseFragmentActivity
{
	private static String TAG = "ClassReportActivity";
	private ClassReportFragment classReportFragment;
	private ReportListFragment reportListFragment;
	private String module;
	
	public static void start(Context context, String module, String title)
	{
		Intent intent = new Intent(context, ClassReportActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("module", module);
		context.startActivity(intent);
	}
	
	@Override
	public String getClassName()
	{
		return TAG;
	}
	
	@Override
	public boolean onMessage(Message msg)
	{
		// module is read in initFragments; a value matching neither module drops the message, and
		// the method returns false in every case.
		if (module.equals("ksbg_home"))
			classReportFragment.onMessage(msg);
		else if (module.equals("ksbg_new_schoolReport"))
			reportListFragment.onMessage(msg);
		return false;
	}
	
	@Override
	public void onCreateActivity(Bundle savedInstanceState)
	{
		initFragments();
	}
	
	// 初始化Fragment
	private void initFragments()
	{
		Bundle layoutBundle = new Bundle();
		// Fragment arguments: a back-button flag and the title taken from the launching intent.
		layoutBundle.putBoolean("withBack", true);
		layoutBundle.putString("title",
				getIntent().getStringExtra("title"));
		module = getIntent().getStringExtra("module");
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// After recreation the fragment manager may already hold a fragment in the content view;
		// reusing it keeps a second copy from being added on top.
		Fragment existing = fm.findFragmentById(android.R.id.content);
		if (module.equals("ksbg_home"))
		{
			if (existing instanceof ClassReportFragment)
				classReportFragment = (ClassReportFragment) existing;
			else
			{
				classReportFragment = (ClassReportFragment) Fragment.instantiate(this,
						ClassReportFragment.class.getName(), layoutBundle);
				ft.add(android.R.id.content, classReportFragment);
			}
		}
		else if (module.equals("ksbg_new_schoolReport"))
		{
			if (existing instanceof ReportListFragment)
				reportListFragment = (ReportListFragment) existing;
			else
			{
				reportListFragment = (ReportListFragment) Fragment.instantiate(this,
						ReportListFragment.class.getName(), layoutBundle);
				ft.add(android.R.id.content, reportListFragment);
			}
		}
		// Committed even when an existing fragment was reused, in which case the transaction adds
		// nothing.
		ft.commit();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
