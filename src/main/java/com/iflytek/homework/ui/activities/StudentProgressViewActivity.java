/*
 * Shows one student's knowledge-point coverage and mastery, fetched from the homework service. The
 * launcher puts the school, grade, subject, class, student and stage into the intent; on create
 * the activity reads them back, binds its views and requests the data. A JSON string result fills
 * the text views. A failed request or a parse error shows a network-error prompt whose refresh
 * button runs the same request again.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.NumberUtils;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;

import org.json.JSONObject;

/**
 * 学生进步页面
 */

public class StudentProgressViewActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * One prompt view shows the loading, network-error and no-data states above the content area.
	 */
	ExceptionalSituationPromptView promptView;
	private LinearLayout backButton;
	LinearLayout contentView;
	/**
	 * These identifiers come only from the launching intent and are passed unchanged to every
	 * request, including retries.
	 */
	private String schoolId;
	private String gradeCode;
	private String subjectCode;
	private String clazzId;
	private String studentId;
	/**
	 * Falls back to 0 when the intent carries no stage extra.
	 */
	private int stage;

	private TextView stuInfoView;
	private TextView coveredPointSumView;
	private TextView coveredPointNumView;
	private TextView coveredPointProgressView;
	private TextView masterPointNumView;
	private TextView masterPointProgressView;
	private TextView allMasterRatioView;
	private TextView allMasterRatioProgressView;
	private TextView coveredMasterRatioView;
	private TextView coveredMasterRatioProgressView;

	/**
	 * The extra keys must match those read in initViews; stage is stored as an int and the rest as
	 * strings.
	 */
	public static void start(Context context, String schoolId,
			String gradeCode, String subject, String clazzId, String studentId,
			int stage) {
		Intent intent = new Intent(context, StudentProgressViewActivity.class);
		intent.putExtra("schoolId", schoolId);
		intent.putExtra("gradeCode", gradeCode);
		intent.putExtra("subjectCode", subject);
		intent.putExtra("clazzId", clazzId);
		intent.putExtra("studentId", studentId);
		intent.putExtra("stage", stage);
		context.startActivity(intent);
	}

	@Override
	public String getClassName() {
		return null;
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public void onCreateActivity(Bundle bundle) {
		// Views must be bound before loadData, which uses promptView and the identifier fields set
		// in initViews.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_student_progress_view,
				null);
		setContentView(view);
		initViews();
		loadData();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		schoolId = getIntent().getStringExtra("schoolId");
		gradeCode = getIntent().getStringExtra("gradeCode");
		subjectCode = getIntent().getStringExtra("subjectCode");
		clazzId = getIntent().getStringExtra("clazzId");
		studentId = getIntent().getStringExtra("studentId");
		stage = getIntent().getIntExtra("stage", 0);
		promptView = (ExceptionalSituationPromptView) this
				.findViewById(R.id.prompt_view);
		promptView.attachPromptView(true);
		backButton = (LinearLayout) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		contentView = (LinearLayout) findViewById(R.id.all_content_view);
		contentView.setVisibility(View.VISIBLE);

		initTextViews();
	}

	private void initTextViews() {
		stuInfoView = (TextView) findViewById(R.id.tv_stu_info);
		coveredPointSumView = (TextView) findViewById(R.id.covered_point_sum);
		coveredPointNumView = (TextView) findViewById(R.id.covered_point_num);
		coveredPointProgressView = (TextView) findViewById(R.id.covered_point_progress);
		masterPointNumView = (TextView) findViewById(R.id.master_point_num);
		masterPointProgressView = (TextView) findViewById(R.id.master_point_progress);
		allMasterRatioView = (TextView) findViewById(R.id.all_master_ratio);
		allMasterRatioProgressView = (TextView) findViewById(R.id.all_master_ratio_progress);
		coveredMasterRatioView = (TextView) findViewById(R.id.covered_master_ratio);
		coveredMasterRatioProgressView = (TextView) findViewById(R.id.covered_master_ratio_progress);
	}

	/**
	 * Each call, the first one or a retry, shows the loading state and issues a fresh request with
	 * the same identifiers.
	 */
	final void loadData() {
		promptView
				.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
		ServiceLocator.getInstance().getHomeworkManager()
				.getStuProgress(this, schoolId, gradeCode, subjectCode,
						clazzId, studentId, stage, new BaseResponseHandler.CommonHandler() {
							@Override
							public void onSuccess(Object result) {
								promptView.hide();
								contentView.setVisibility(View.VISIBLE);
								// A result that is not a String leaves the content visible with
								// the layout's own text.
								if (result != null
										&& result instanceof String) {
									showProgress(result.toString());
								}
							}

							@Override
							public void onFailed(int errTyp, String errMsg) {
								showNetworkError();
							}
						});
	}

	private void showNetworkError() {
		promptView
				.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
		// The content is hidden so only the error and its refresh button are shown; a successful
		// reload makes it visible again.
		contentView.setVisibility(View.GONE);
		promptView.showWithButtonListener(
				getContext().getResources().getString(R.string.str_network_error),
				R.drawable.excepion_network_error, "刷新",
				new ExceptionalSituationPromptView.OnPromptClickListener() {
					@Override
					public void promptClick() {
						loadData();
					}
				});
	}

	private void showProgress(String progress) {

		try {
			// A missing key or malformed JSON throws, which hides the content and shows the
			// network error with a retry.
			JSONObject jopj = new JSONObject(progress);
			// Without a stuProgress object only the empty-data prompt is shown and no text view is
			// changed.
			if (jopj.has("stuProgress")) {
				JSONObject jobj = jopj.getJSONObject("stuProgress");
				stuInfoView.setText("截至上周五，" + jobj.getString("studentName")
						+ "的整体掌握情况如下：");
				SpannableString sp = new SpannableString("覆盖考点数（共"
						+ jobj.getString("examPointTotalNum") + "）");
				// shrink the total count after the label
				sp.setSpan(new RelativeSizeSpan(0.8f), 5, sp.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				coveredPointSumView.setText(sp);

				coveredPointNumView.setText(jobj.getString("coverExamPointNum"));
				coveredPointProgressView.setText(jobj
						.getString("promoteCoverExamPointNum"));
				masterPointNumView.setText(jobj
						.getString("masterExamPointNum"));
				masterPointProgressView.setText(jobj
						.getString("promoteMasterExamPointNum"));

				// Rates are scaled to percentages before rounding, so 0.857 gives about 85.7,
				// which is rounded to one decimal place.
				double cover = jobj.getDouble("coverExamPointRate") * 100;
				allMasterRatioView.setText(formatPercent(NumberUtils
						.round(cover, 1)));

				double alladd = jobj.getDouble("promoteCoverExamPointRate") * 100;
				// The promote values get a plain "%" with no size span, while the current rates go
				// through formatPercent.
				allMasterRatioProgressView.setText(NumberUtils
						.round(alladd, 1) + "%");

				double covermaster = jobj
						.getDouble("coverExamPoinMastertRate") * 100;
				coveredMasterRatioView.setText(formatPercent(NumberUtils
						.round(covermaster, 1)));

				double mastermaster = jobj
						.getDouble("promoteCoverExamPoinMastertRate") * 100;
				coveredMasterRatioProgressView.setText(NumberUtils
						.round(mastermaster, 1) + "%");

			} else {
				promptView.showWithText("暂无数据",
						R.drawable.excepion_empty_message);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception here, including a missing key inside stuProgress, ends in the same
			// error view as a failed request.
			showNetworkError();
		}

	}

	private SpannableString formatPercent(double cover) {
		// Concatenating the double always gives a decimal point, so 85.7 gives "85.7%" and 86
		// gives "86.0%"; the span then covers only the last character, the percent sign, at 0.4
		// size.
		SpannableString sp = new SpannableString(cover + "%");
		// shrink the trailing percent sign
		sp.setSpan(new RelativeSizeSpan(0.4f), sp.length() - 1, sp.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return sp;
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
	public void onClick(View v) {
		// Only the back button is registered with this listener, and it closes the activity.
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		}

	}

}
