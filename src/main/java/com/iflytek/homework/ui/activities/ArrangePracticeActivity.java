/*
 * Runs a screen for assigning practice work to students, using the student list, exam point list
 * and course codes that the caller puts into the launching Intent. Taps in the student grid toggle
 * a selection flag stored on each student bean. Two dialogs set the begin and end times, a toggle
 * sets the make-up flag, and for the "gxdz" source a counter limits how many exam points are used.
 * On the arrange click, the input is checked in a fixed order and then sent as JSON through
 * HomeworkRequestManager, either to the group endpoint (for "gxdz") or to the online endpoint. On
 * success, message codes 1019 and 1009 are dispatched to the app engine and the screen closes.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.InnerGridView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.selecttime.SelectTimeDialog;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.manager.HomeworkRequestManager;
import com.iflytek.homework.model.ExamPointInfo;
import com.iflytek.homework.model.GroupArrangeParam;
import com.iflytek.homework.model.MasterLowStuInfo;
import com.iflytek.homework.model.TrainParam;
import com.iflytek.homework.ui.adapters.StudentGridAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ArrangePracticeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private InnerGridView studentGridView;

	private LinearLayout allowMakeUpLayout;

	private ImageView allowMakeUpIcon;

	private RelativeLayout beginTimeLayout;

	private RelativeLayout endTimeLayout;

	private TextView beginTimeText;

	private TextView endTimeText;

	private TextView arrangeButton;

	private EditText nameEdit;

	private EditText pointNumEdit;

	private ImageView reduceButton;

	private ImageView raiseButton;

	private TextView numRangeText;

	private LinearLayout pointNumLayout;

	// query filter parameters
	private String queryType;
	/**
	 * queryType and queryCode are copied into the request only by arrangeHomework; the group path
	 * does not send them.
	 */
	private String queryCode;

	/**
	 * This list is shared with StudentGridAdapter, so selection flags set in onItemClick are the
	 * same ones getSelectedStudentIds reads later.
	 */
	private ArrayList<MasterLowStuInfo.LowMastryStudentsInfoBean> students;

	private StudentGridAdapter studentAdapter;

	/**
	 * Flipped by clicks on layout_allow_makeup, with the icon swapped to match; both arrange paths
	 * send its current value.
	 */
	private boolean allowMakeUp = false;

	private HomeworkRequestManager homeworkManager;

	private LoadingDialog loadingDialog;

	private String subjectCode;

	private String bookCode;

	private String bookVersion;

	private String classId;

	private String fromSource;

	private String layerTypeCode;

	/**
	 * Its size is the upper bound for pointNum in the text watcher, the raise button and both
	 * arrange checks.
	 */
	private ArrayList<ExamPointInfo> examPoints;

	/**
	 * Epoch milliseconds; 0 means not chosen, and a failed parse in parseTime also leaves 0, which
	 * the arrange methods reject as unset.
	 */
	long beginTime = 0;

	long endTime = 0;

	/**
	 * Starts at examPoints.size(), is kept within 1..size by the watcher and the buttons, and
	 * drops to 0 when the edit box is emptied, which arrange then rejects.
	 */
	int pointNum = 0;

	/**
	 * Only sets the target class and the "pointlist" extra; the caller must already have put
	 * "students", "from", the codes and the other extras read by loadIntentData into the intent.
	 */
	public static void start(Context context, Intent intent,
			ArrayList<ExamPointInfo> examPointInfos) {
		intent.setClass(context, ArrangePracticeActivity.class);
		intent.putExtra("pointlist", examPointInfos);

		context.startActivity(intent);
	}

	@Override
	public String getClassName() {
		return null;
	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		View content = LayoutInflater.from(this).inflate(
				R.layout.activity_arrange_practice, null);
		setContentView(content);
		// Must run before initViews and initAdapter, because the watcher and visibility logic read
		// fromSource and examPoints, and the adapter needs students.
		loadIntentData();
		initViews();
		initAdapter();
		// Setting the text fires the watcher installed in initViews, which fills the range note;
		// for example, 5 exam points gives "5-15".
		pointNumEdit.setText(pointNum + "");
		homeworkManager = ServiceLocator.getInstance().getHomeworkManager();

	}

	@Override
	public void onDestroyActivity() {

	}

	private void loadIntentData() {
		Intent intent = getIntent();
		students = (ArrayList<MasterLowStuInfo.LowMastryStudentsInfoBean>) intent
				.getSerializableExtra("students");
		examPoints = (ArrayList<ExamPointInfo>) intent
				.getSerializableExtra("pointlist");
		subjectCode = intent.getStringExtra("subjectCode");
		bookCode = intent.getStringExtra("bookCode");
		bookVersion = intent.getStringExtra("bookVersion");
		classId = intent.getStringExtra("clazzId");
		layerTypeCode = intent.getStringExtra("layerType");
		fromSource = intent.getStringExtra("from");

		queryType = intent.getStringExtra("queryType");
		queryCode = intent.getStringExtra("queryCode");
		// Defaults the point count to all exam points, so the arrange checks pass unless the user
		// lowers it.
		pointNum = examPoints.size();
	}

	private void initViews() {
		studentGridView = (InnerGridView) findViewById(R.id.student_gridview);

		allowMakeUpLayout = (LinearLayout) findViewById(R.id.layout_allow_makeup);
		allowMakeUpIcon = (ImageView) findViewById(R.id.img_allow_makeup);

		beginTimeLayout = (RelativeLayout) findViewById(R.id.layout_begin_time);
		endTimeLayout = (RelativeLayout) findViewById(R.id.layout_end_time);

		beginTimeText = (TextView) findViewById(R.id.txt_begin_time);
		endTimeText = (TextView) findViewById(R.id.txt_end_time);

		arrangeButton = (TextView) findViewById(R.id.btn_arrange);
		nameEdit = (EditText) findViewById(R.id.edit_name);

		pointNumEdit = (EditText) findViewById(R.id.edit_point_num);
		reduceButton = (ImageView) findViewById(R.id.btn_reduce);
		raiseButton = (ImageView) findViewById(R.id.btn_raise);

		numRangeText = (TextView) findViewById(R.id.txt_num_range);
		pointNumLayout = (LinearLayout) findViewById(R.id.layout_point_num);

		LinearLayout backBtn = (LinearLayout) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);

		studentGridView.setOnItemClickListener(this);
		allowMakeUpLayout.setOnClickListener(this);
		beginTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		arrangeButton.setOnClickListener(this);
		reduceButton.setOnClickListener(this);
		raiseButton.setOnClickListener(this);

		// Keeps pointNum in step with what is typed and clamps out-of-range values; the setText
		// calls inside afterTextChanged re-enter the watcher, and the second pass sees an in-range
		// value.
		pointNumEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					pointNum = Integer.parseInt(s.toString());
					// With 4 exam points, typing 9 shows a toast, resets the text to "4" and sets
					// pointNum to 4; the note then reads 4-12.
					if (pointNum > examPoints.size()) {
						CustomToast.show(mContext, "考点数不能大于"
								+ examPoints.size());
						pointNumEdit.setText(examPoints.size() + "");
						pointNum = examPoints.size();
					} else if (pointNum < 1) {
						CustomToast.show(mContext, "考点数不能小于1");
						pointNumEdit.setText(1 + "");
						pointNum = 1;
					}
					// Replacing the text moves the cursor to the start, so it is moved back to the
					// end.
					pointNumEdit.setSelection(pointNumEdit.getText().length());
					numRangeText.setText(String.format(
							"备注：根据学生作答情况不同，题量大致会在%d-%d波动", pointNum,
							(pointNum * 3)));
				} else {
					// An empty box shows the generic 1-100 note instead of a computed range.
					pointNum = 0;
					numRangeText.setText("备注：根据学生作答情况不同，题量大致会在1-100波动");

				}
			}
		});

		// The point-count controls are visible only for the "gxdz" source, the same check onClick
		// uses to choose arrangeGroupHomework, which is the only path that sends pointNum as a
		// limit.
		if ("gxdz".equals(fromSource)) {
			pointNumLayout.setVisibility(View.VISIBLE);
			numRangeText.setVisibility(View.VISIBLE);
		} else {
			pointNumLayout.setVisibility(View.GONE);
			numRangeText.setVisibility(View.GONE);
		}
	}

	private void initAdapter() {
		studentAdapter = new StudentGridAdapter(mContext, students);
		studentGridView.setAdapter(studentAdapter);

	}

	/**
	 * The dialog returns a string that parseTime converts to milliseconds; the label shows it
	 * again at minute precision.
	 */
	private void showBeginTimePicker() {
		SelectTimeDialog selectTimeDialog = new SelectTimeDialog(this,
				new SelectTimeDialog.OnClickConfirmListener() {
					@Override
					public void onClickConfirm(String timeString) {
						beginTime = parseTime(timeString);
						beginTimeText.setText(formatTime(beginTime,
								new SimpleDateFormat("yyyy-MM-dd HH:mm")));

					}
				});
		selectTimeDialog.show();
	}

	private void showEndTimePicker() {
		SelectTimeDialog selectTimeDialog = new SelectTimeDialog(this,
				new SelectTimeDialog.OnClickConfirmListener() {
					@Override
					public void onClickConfirm(String timeString) {
						endTime = parseTime(timeString);
						endTimeText.setText(formatTime(endTime,
								new SimpleDateFormat("yyyy-MM-dd HH:mm")));

					}
				});

		selectTimeDialog.show();

	}

	/**
	 * Collects ids in grid order from beans whose selection flag is set; the result is empty if
	 * none are selected.
	 */
	private List<String> getSelectedStudentIds() {
		List<String> selectedStudentIds = new ArrayList<String>();

		for (int i = 0; i < students.size(); i++) {
			if (students.get(i).isSelected()) {
				selectedStudentIds.add(students.get(i).getStudentId());
			}
		}

		return selectedStudentIds;
	}

	/**
	 * Skips exam points with an empty anchor topic id, so the result can be shorter than
	 * examPoints.
	 */
	private List<String> getAnchorTopicIds() {
		List<String> topicIds = new ArrayList<String>();

		for (int i = 0; i < examPoints.size(); i++) {
			if (!TextUtils.isEmpty(examPoints.get(i).getAnchorTopicId())) {
				topicIds.add(examPoints.get(i).getAnchorTopicId());
			}
		}

		return topicIds;
	}

	final String formatTime(long time, SimpleDateFormat dateFormat) {
		return dateFormat.format(new Date(time));
	}

	/**
	 * The pattern, including the three spaces, must match the dialog's output exactly; on a
	 * ParseException the method returns 0, so a mismatch reads as no time chosen.
	 */
	final long parseTime(String timeString) {
		long time = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日   HH时mm分");
		try {
			time = format.parse(timeString).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * Checks the name, students, both times and the point count in that order, and stops at the
	 * first failure with a toast.
	 */
	private void arrangeHomework() {
		String homeworkName = nameEdit.getText().toString();
		if (StringUtils2.isEmpty(homeworkName)) {
			CustomToast.show(mContext, "请输入作业名称");
			return;
		}

		List<String> seletedStudentIds = getSelectedStudentIds();
		if (seletedStudentIds.size() <= 0) {
			CustomToast.show(mContext, "请选择要布置的学生");
			return;
		}

		if (beginTime <= 0) {
			CustomToast.show(mContext, "请设置开始时间");
			return;
		}

		if (endTime <= 0) {
			CustomToast.show(mContext, "请设置结束时间");
			return;
		}

		// The current time is cut down to whole minutes to match the picker's precision; a begin
		// time in the past is moved up to it, e.g. a pick of 10:00 made at 10:05:30 becomes
		// 10:05:00.
		Calendar now = Calendar.getInstance();
		now.set(Calendar.MILLISECOND, 0);
		now.set(Calendar.SECOND, 0);
		long currentTime = now.getTimeInMillis();
		if (beginTime < currentTime) {
			beginTime = currentTime;
		}

		// This check runs after begin is clamped, so the begin/end comparison below sees the
		// adjusted begin time.
		if (endTime <= currentTime) {
			CustomToast.show(mContext, "结束时间必须大于当前时间");
			return;
		}

		if (beginTime >= endTime) {
			CustomToast.show(mContext, "结束时间必须大于开始时间");
			return;
		}

		if (pointNum < 1) {
			CustomToast.show(mContext, "考点数不能小于1");
			return;
		}

		if (pointNum > examPoints.size()) {
			CustomToast.show(mContext, "考点数不能大于" + examPoints.size());
			return;
		}

		// This payload carries the anchor ids and the query filters but not pointNum or
		// bookVersion.
		TrainParam param = new TrainParam();
		param.setAllowMakeUp(allowMakeUp);
		param.setAnchorTopicIds(getAnchorTopicIds());
		param.setClazzId(classId);
		param.setStartTime(formatTime(beginTime, new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss")));
		param.setEndTime(formatTime(endTime, new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss")));
		param.setHomeworkName(homeworkName);
		param.setSubjectCode(subjectCode);
		param.setBookCode(bookCode);
		param.setLayerType(layerTypeCode);
		param.setStudentIds(seletedStudentIds);
		param.setQueryCode(queryCode);
		param.setQueryType(queryType);
		// Created lazily and reused on later attempts from the same screen.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(mContext);
		}
		loadingDialog.show("正在布置作业");
		// On success, the loading dialog is dismissed, message codes 1019 and 1009 are dispatched
		// in that order, and the screen finishes; on failure it stays open so the user can retry,
		// and the error code is not shown.
		homeworkManager.arrangeOnLineHomeworkGroup(this, param.toJsonString(),
				new BaseResponseHandler.CommonHandler() {
					@Override
					public void onSuccess(Object response) {
						loadingDialog.dismiss();
						Message msg1 = Message.obtain();
						msg1.what = 1019;
						getAppEngine().dispatchMessage(msg1);

						Message msg = Message.obtain();
						msg.what = 1009;
						getAppEngine().dispatchMessage(msg);

						CustomToast.show(mContext, "布置成功");
						finish();
					}

					@Override
					public void onFailed(int errorCode, String errorMessage) {
						loadingDialog.dismiss();
						CustomToast.show(mContext, "布置失败");

					}
				});
	}

	/**
	 * Uses the same validation as arrangeHomework, but the payload is a GroupArrangeParam that
	 * adds bookVersion and a limit count equal to pointNum, and the query filters are left out.
	 */
	private void arrangeGroupHomework() {
		String homeworkName = nameEdit.getText().toString();
		if (StringUtils2.isEmpty(homeworkName)) {
			CustomToast.show(mContext, "请输入作业名称");
			return;
		}

		List<String> seletedStudentIds = getSelectedStudentIds();
		if (seletedStudentIds.size() <= 0) {
			CustomToast.show(mContext, "请选择要布置的学生");
			return;
		}

		if (beginTime <= 0) {
			CustomToast.show(mContext, "请设置开始时间");
			return;
		}

		if (endTime <= 0) {
			CustomToast.show(mContext, "请设置结束时间");
			return;
		}

		Calendar now = Calendar.getInstance();
		now.set(Calendar.MILLISECOND, 0);
		now.set(Calendar.SECOND, 0);
		long currentTime = now.getTimeInMillis();
		if (beginTime < currentTime) {
			beginTime = currentTime;
		}

		if (endTime <= currentTime) {
			CustomToast.show(mContext, "结束时间必须大于当前时间");
			return;
		}

		if (beginTime >= endTime) {
			CustomToast.show(mContext, "结束时间必须大于开始时间");
			return;
		}

		if (pointNum < 1) {
			CustomToast.show(mContext, "考点数不能小于1");
			return;
		}

		if (pointNum > examPoints.size()) {
			CustomToast.show(mContext, "考点数不能大于" + examPoints.size());
			return;
		}

		GroupArrangeParam param = new GroupArrangeParam();
		param.setAllowMakeUp(allowMakeUp);
		param.setAnchorPointIds(getAnchorTopicIds());
		param.setHomeworkName(homeworkName);
		param.setBookCode(bookCode);
		param.setBookVersion(bookVersion);
		param.setClazzId(classId);
		// pointNum here has already passed both range checks above, so it lies between 1 and
		// examPoints.size().
		param.setLimitCount(pointNum);
		param.setStartTime(formatTime(beginTime, new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss")));
		param.setEndTime(formatTime(endTime, new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss")));
		param.setSubjectCode(subjectCode);
		param.setStudentIds(seletedStudentIds);
		param.setLayerType(layerTypeCode);

		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(mContext);
		}
		loadingDialog.show("正在布置作业");
		homeworkManager.arrangeGroupHomework(this, param.toJsonString(),
				new BaseResponseHandler.CommonHandler() {
					@Override
					public void onSuccess(Object response) {
						loadingDialog.dismiss();
						Message msg1 = Message.obtain();
						msg1.what = 1019;
						getAppEngine().dispatchMessage(msg1);

						Message msg = Message.obtain();
						msg.what = 1009;
						getAppEngine().dispatchMessage(msg);

						CustomToast.show(mContext, "布置成功");
						finish();
					}

					@Override
					public void onFailed(int errorCode, String errorMessage) {
						loadingDialog.dismiss();
						CustomToast.show(mContext, "布置失败");

					}
				});
	}

	/**
	 * Returning false leaves engine messages unhandled by this screen.
	 */
	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Flips the flag on the shared bean, then redraws so the grid shows the new state.
		if (students.get(position).isSelected()) {
			students.get(position).setSelected(false);
		} else {
			students.get(position).setSelected(true);
		}
		studentAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.layout_allow_makeup) {
			if (allowMakeUp) {
				allowMakeUp = false;
				allowMakeUpIcon
						.setBackgroundResource(R.drawable.icon_arrange_unclick);
			} else {
				allowMakeUp = true;
				allowMakeUpIcon
						.setBackgroundResource(R.drawable.icon_arrange_click);
			}
		} else if (id == R.id.layout_begin_time) {
			showBeginTimePicker();
		} else if (id == R.id.layout_end_time) {
			showEndTimePicker();
		} else if (id == R.id.btn_arrange) {// 布置作业。
			// The source extra decides which endpoint and payload are used.
			if ("gxdz".equals(fromSource)) {
				arrangeGroupHomework();
			} else {
				arrangeHomework();
			}
		} else if (id == R.id.btn_reduce) {
			// Decrementing stops at 1; setText also fires the watcher, which writes the same note
			// again.
			if (pointNum <= 1) {
				CustomToast.show(mContext, "考点数不能小于1");
			} else {
				pointNum--;
				pointNumEdit.setText(pointNum + "");
				numRangeText.setText(String.format(
						"备注：根据学生作答情况不同，题量大致会在%d-%d波动", pointNum,
						(pointNum * 3)));
			}
		} else if (id == R.id.btn_raise) {
			// Incrementing stops at the number of exam points passed in.
			if (pointNum >= examPoints.size()) {
				CustomToast.show(mContext, "考点数不能大于" + examPoints.size());
			} else {
				pointNum++;
				pointNumEdit.setText(pointNum + "");
				numRangeText.setText(String.format(
						"备注：根据学生作答情况不同，题量大致会在%d-%d波动", pointNum,
						(pointNum * 3)));
			}

		}
	}
}
