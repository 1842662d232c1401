/*
 * Hosts the accurate report screen. A caller passes a ReportEntity through start. onCreateActivity
 * reads it back from the intent and hands it to an AccurateReportFragment placed in the container.
 * The back button finishes the activity.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.report.R;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.fragments.AccurateReportFragment;

/**
 * 精准报告
 */
public class AccurateReportActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private static final String entityKey = "key_entity";

	/**
	 * Any exception from building or launching the intent is printed and swallowed, so a failed
	 * launch leaves the caller where it was.
	 */
	public static void start(Context context, ReportEntity entity) {
		try {
			Intent intent = new Intent(context, AccurateReportActivity.class);
			intent.putExtra(entityKey, entity);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.report_activity_accurate);
		ReportEntity entity = getIntent().getParcelableExtra(entityKey);
		// commitAllowingStateLoss does not throw if instance state has already been saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, AccurateReportFragment.newInstanceWithEntity(entity))
				.commitAllowingStateLoss();
		findViewById(R.id.btn_back).setOnClickListener(this);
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
	public String getClassName() {
		return null;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			finish();
		}
	}
}
