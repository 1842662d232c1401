/*
 * Hosts the screen for publishing practice work. launch packs a ReportEntity, a PaperEntity and a
 * question id string into the intent. onCreateActivity reads them back and passes all three to a
 * new AssignmentFragment placed in R.id.container. It also sets the title and makes the back
 * button finish the activity.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.report.R;
import com.iflytek.report.model.entity.PaperEntity;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.fragments.AssignmentFragment;

public class WorkAssignmentActivity extends BaseFragmentActivity {

	private static final String KEY_ENTITY = "key_entity";

	private static final String KEY_PAPER_ENTITY = "key_paper_entity";

	private static final String KEY_QUESTION_ID_LIST = "key_question_id_list";

	private ReportEntity report;
	private PaperEntity paper;
	/**
	 * Stays null when the extra is absent or the intent itself is null, and is passed on to the
	 * fragment as it is.
	 */
	private String questionIds;

	public static void launch(Context context, ReportEntity report, PaperEntity paper, String questionIds) {
		Intent intent = new Intent(context, WorkAssignmentActivity.class);
		intent.putExtra(KEY_ENTITY, report);
		intent.putExtra(KEY_PAPER_ENTITY, paper);
		intent.putExtra(KEY_QUESTION_ID_LIST, questionIds);
		context.startActivity(intent);
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.report_activity_work_assignment);

		Intent intent = getIntent();
		// With no intent all three fields stay null, and AssignmentFragment.newInstance still
		// receives them.
		if (intent != null) {
			report = intent.getParcelableExtra(KEY_ENTITY);
			paper = intent.getParcelableExtra(KEY_PAPER_ENTITY);
			questionIds = intent.getStringExtra(KEY_QUESTION_ID_LIST);
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (fragmentTransaction != null) {
			AssignmentFragment assignmentFragment = AssignmentFragment.newInstance(report, paper, questionIds);
			fragmentTransaction.replace(R.id.container, assignmentFragment);
			// Allows the commit after state is saved instead of throwing; each creation replaces
			// the container's fragment with a new one.
			fragmentTransaction.commitAllowingStateLoss();
		}

		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("发布练习");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
}
