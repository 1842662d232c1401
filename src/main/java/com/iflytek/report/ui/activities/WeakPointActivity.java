/*
 * Shows the weak-point practice screen for a report. The launcher puts a ReportEntity and a list
 * of KnowledgeEntity into the intent, and onCreateActivity reads them back and hands both to a
 * fragment placed in R.id.container. OSUtils.isTabletDevice chooses PadWeakPointFragment on
 * tablets and WeakPointFragment otherwise. The back button finishes the activity.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.report.R;
import com.iflytek.report.model.entity.KnowledgeEntity;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.fragments.PadWeakPointFragment;
import com.iflytek.report.ui.fragments.WeakPointFragment;

import java.util.ArrayList;

public class WeakPointActivity extends BaseFragmentActivity {

	private static final String KEY_ENTITY = "key_entity";

	private static final String KEY_KNOWLEDGE_ENTITY = "key_knowledge_entity";

	/**
	 * The extra keys are the same constants read in onCreateActivity, so changing one side alone
	 * loses the data.
	 */
	public static void launch(Context context, ReportEntity report, ArrayList<KnowledgeEntity> knowledgeEntities) {
		Intent intent = new Intent(context, WeakPointActivity.class);
		intent.putExtra(KEY_ENTITY, report);
		intent.putExtra(KEY_KNOWLEDGE_ENTITY, knowledgeEntities);
		context.startActivity(intent);
	}

	private ReportEntity report;
	private ArrayList<KnowledgeEntity> knowledgeEntities;

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.report_activity_weak_point);

		report = getIntent().getParcelableExtra(KEY_ENTITY);
		knowledgeEntities = getIntent().getParcelableArrayListExtra(KEY_KNOWLEDGE_ENTITY);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		// replace puts a fresh fragment in the container each time the activity is created.
		// commitAllowingStateLoss avoids an exception if state was already saved.
		if (fragmentTransaction != null) {
			Fragment fragment;
			boolean flag = OSUtils.isTabletDevice(this);
			if (flag) {
				fragment = PadWeakPointFragment.newInstance5(report, knowledgeEntities);
			} else {
				fragment = WeakPointFragment.newInstance(report, knowledgeEntities);
			}
			fragmentTransaction.replace(R.id.container, fragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("薄弱点专练");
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

	/**
	 * Returns null rather than a name string, as UserSheetActivity returns.
	 */
	@Override
	public String getClassName() {
		return null;
	}
}
