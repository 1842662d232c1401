/*
 * Shows statistics about the parents of one class the teacher manages, for a chosen date range:
 * member count, rates and a per-parent list. loadData sets a default range and fills the screen
 * from cache values keyed by class id before it asks the server for fresh figures. The date-picker
 * and class-popup listeners are built with this activity and share the package-visible startDate,
 * endDate and classIndex fields. requestVipStatistics and showParentsInfo read these fields, and
 * showParentsInfo writes each result back under the same cache keys that loadData reads. That way
 * the next visit shows the last values before the reply arrives.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppConfig2;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.framework.model.Parent;
import com.iflytek.app.framework.utils.SelectClassPopupWindow;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.NoScrollListView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.cache.AppMainCacheType;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.personal.adapter.ParentListAdapter;
import com.iflytek.elpmobile.marktool.ui.personal.bean.ParentsInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ParentsInfoActivity extends BaseActivity implements View.OnClickListener {
	private static String logTag = "personal.ParentsInfoActivity";

	private LinearLayout backLayout;
	private TextView titleView;
	/**
	 * This field is package-visible, as are scrollView, startDate, endDate and classIndex, so the
	 * listener classes built with this activity can reach it.
	 */
	TextView firstDateView;
	private TextView secondDateView;
	private TextView classNameView;
	private TextView livenessView;
	private TextView vipCountView;
	private TextView vipRateView;

	private RelativeLayout chooseClassLayout;
	ScrollView scrollView;

	private NoScrollListView parentListView;

	/**
	 * Each date is set only while it is null, so reloading keeps a range the user has already
	 * picked.
	 */
	Calendar startDate, endDate;

	private ArrayList<ClassInfo> managerClasses;
	private List<Parent> parents;

	public static void start(Context context) {
		context.startActivity(new Intent(context, ParentsInfoActivity.class));
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_parents_info);
		initViews();
		// loadData runs before listeners are bound and may return early when there are no managed
		// classes.
		loadData();
		bindListeners();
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
	public boolean onMessage(Message message) {
		return false;
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);

		firstDateView = (TextView) findViewById(R.id.first_calendar);
		secondDateView = (TextView) findViewById(R.id.second_calendar);
		classNameView = (TextView) findViewById(R.id.tv_calss);
		livenessView = (TextView) findViewById(R.id.parent_liveness);
		vipCountView = (TextView) findViewById(R.id.vip_counts);
		vipRateView = (TextView) findViewById(R.id.vip_rates);

		chooseClassLayout = (RelativeLayout) findViewById(R.id.btn_chose_class);
		scrollView = (ScrollView) findViewById(R.id.svLowerPart);
		parentListView = (NoScrollListView) findViewById(R.id.parent_install_info_listview);
		scrollView.setBackgroundColor(Color.WHITE);
		parentListView.setBackgroundColor(Color.WHITE);

		titleView.setText(R.string.activity_parent_infomation_title_text);
	}

	private void loadData() {
		LoginResult result = GlobalVariables.getLoginResult();
		managerClasses = GlobalVariables.getManagerClassList();
		// Without a login or a managed class, the method returns before the dates, adapter and
		// request are set up.
		if (result == null || managerClasses == null || managerClasses.size() == 0) {
			classNameView.setVisibility(View.INVISIBLE);
			firstDateView.setVisibility(View.INVISIBLE);
			secondDateView.setVisibility(View.INVISIBLE);
			showToast(R.string.str_no_class);
			return;
		}

		String temp = null;
		// Starting at 14:30 on the 15th, startDate becomes 00:00:00 on the 15th of the previous
		// month. Calendar clamps the 31st to the last day of a shorter month.
		if (startDate == null) {
			startDate = Calendar.getInstance();
			startDate.setTimeInMillis(getServerTime());
			startDate.set(Calendar.HOUR_OF_DAY, 0);
			startDate.set(Calendar.MINUTE, 0);
			startDate.set(Calendar.SECOND, 0);
			startDate.add(Calendar.MONTH, -1);
		}
		firstDateView.setText(formatDate(startDate));

		if (endDate == null) {
			endDate = Calendar.getInstance();
			endDate.setTimeInMillis(getServerTime());
			endDate.set(Calendar.HOUR_OF_DAY, 0);
			endDate.set(Calendar.MINUTE, 0);
			endDate.set(Calendar.SECOND, 0);
		}
		secondDateView.setText(formatDate(endDate));
		// classIndex begins at 0, so the first managed class is shown at start.
		classNameView.setText("" + managerClasses.get(classIndex).getName());
		// Cache entries are keyed by the class id as a string. A miss falls back to "0" for the
		// count and to "0%" for both rates.
		temp = (String) CacheManager.getInstance().getForTag(new AppMainCacheType.Builder().setType(AppMainCacheType.stringType, "ParentsInfoVipCounts"), "" + managerClasses.get(classIndex).getId());
		vipCountView.setText(temp == null ? "0" : temp);
		temp = (String) CacheManager.getInstance().getForTag(new AppMainCacheType.Builder().setType(AppMainCacheType.stringType, "ParentsInfoVipRates"), "" + managerClasses.get(classIndex).getId());
		vipRateView.setText(temp == null ? "0%" : temp);
		temp = (String) CacheManager.getInstance().getForTag(new AppMainCacheType.Builder().setType(AppMainCacheType.stringType, "ParentsInfoParentLiveness"), "" + managerClasses.get(classIndex).getId());
		livenessView.setText(temp == null ? "0%" : temp);

		// A missing cached list becomes an empty list, so the adapter always gets a non-null list.
		parents = CacheManager.getInstance().getListForTag(new AppMainCacheType.Builder().setType(AppMainCacheType.parentType, "ParentInfoList"), "" + managerClasses.get(classIndex).getId());
		if (parentAdapter == null) {
			parentAdapter = new ParentListAdapter(mContext);
		}
		if (parents == null) {
			parents = new ArrayList<Parent>();
		}
		parentAdapter.setList(parents);
		parentListView.setAdapter(parentAdapter);

		// Posting defers the scroll until the queued layout of the new list has run.
		scrollView.post(new ScrollAfterLoad(this));
		requestVipStatistics(classIndex, startDate.getTimeInMillis(), endDate.getTimeInMillis());
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		firstDateView.setOnClickListener(this);
		secondDateView.setOnClickListener(this);
		classNameView.setOnClickListener(this);
	}

	// Current time corrected by the stored clock offset
	private long getServerTime() {
		// With a local clock of 1,000,000 ms and an offset of 2,000, the method returns 998,000.
		// The value is also logged at error level.
		Log.e(logTag, "" + (System.currentTimeMillis() - AppConfig2.timeOffset));
		return System.currentTimeMillis() - AppConfig2.timeOffset;
	}

	private String formatDate(Calendar date) {
		// Calendar months are zero-based, hence the +1. Month index 2 and day 5 give ".../3/5",
		// with no zero padding.
		return date.get(Calendar.YEAR) + "/" + (date.get(Calendar.MONTH) + 1) + "/" + date.get(Calendar.DAY_OF_MONTH);
	}

	private void showToast(int strId) {
		ToastUtil.show(this, getString(strId), 2000);
	}

	@Override
	public void onClick(View v) {

		// Views are told apart by id. Each picker opens on the date currently held for its side of
		// the range.
		if (v.getId() == backLayout.getId()) {
			finish();
		} else if (v.getId() == firstDateView.getId()) {
			showDatePicker(firstDateView, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
		} else if (v.getId() == secondDateView.getId()) {
			showDatePicker(secondDateView, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
		} else if (v.getId() == classNameView.getId()) {
			// The popup is created once and anchored below the class chooser, with the current
			// classIndex marked.
			if (classSelectorDialog == null) {
				classSelectorDialog = new SelectClassPopupWindow(mContext, new ClassSelectedListener(this));
			}
			classSelectorDialog.show(chooseClassLayout, managerClasses, classIndex);
		}
	}

	private LoadingDialog loadingDialog;
	private ParentListAdapter parentAdapter;
	private SelectClassPopupWindow classSelectorDialog;
	/**
	 * Index into managerClasses for the class currently shown.
	 */
	int classIndex = 0;

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show("正在加载...");
	}

	final void dismissLoading() {
		// Unlike a plain null check, this also skips dismiss when the dialog is not on screen.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@SuppressLint("NewApi")
	private void showDatePicker(final TextView view, int year, int month, int day) {

		DatePickerDialog dialog = new DatePickerDialog(mContext, new DateSetListener(this, view), year, month, day);
		// Sets the picker window to 75% opacity when its attributes are available.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		if (params != null) {
			params.alpha = 0.75f;
			dialog.getWindow().setAttributes(params);
		}

		// DatePicker.setMaxDate only exists above API level 10. The cap is one minute past the
		// corrected time, so future days cannot be picked.
		if (Build.VERSION.SDK_INT > 10) {
			dialog.getDatePicker().setMaxDate((getServerTime() + 60000l));
		}
		dialog.show();
	}

	/**
	 * The method returns quietly when there is no login, no token or no class id. A start date
	 * later than the end date shows a toast instead. The order check uses the startDate and
	 * endDate fields, while the request sends the startTime and endTime arguments.
	 */
	final void requestVipStatistics(int index, Long startTime, Long endTime) {
		if (GlobalVariables.getLoginResult() == null) {
			return;
		}
		String token = GlobalVariables.getLoginResult().getUser().getToken();
		if (TextUtils.isEmpty(token) || StringUtils.isEmpty(managerClasses.get(index).getId())) {
			return;
		}
		if (startDate.after(endDate)) {
			showToast(R.string.str_date_set_error);
			return;
		}
		// An end time at midnight gains 86,400,000 ms, which reaches the following midnight.
		showLoading();
		// the end time is extended by one day so the whole end date is included
		ComponentFactory.getInstance().getUserManager().getParentInfo(token, managerClasses.get(index).getId(), "" + startTime, "" + (endTime + 1000l * 60 * 60 * 24), new VipQueryCallback(this, index, startTime, endTime));
	}

	/**
	 * The rates are fractions turned into percentages with two decimals. For example, 0.4567
	 * becomes "45.67%". Every value is cached under the id of the class at classIndex, not under
	 * the index sent with the request.
	 */
	void showParentsInfo(ParentsInfo info) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");

		String str = info.getVipCount() + "";
		vipCountView.setText(str);
		CacheManager.getInstance().saveForTag(str, new AppMainCacheType.Builder().setType(AppMainCacheType.stringType, "ParentsInfoVipCounts"), managerClasses.get(classIndex).getId()+"");

		str = decimalFormat.format(info.getActive() * 100.0f) + "%";
		livenessView.setText(str);
		CacheManager.getInstance().saveForTag(str, new AppMainCacheType.Builder().setType(AppMainCacheType.stringType, "ParentsInfoParentLiveness"), managerClasses.get(classIndex).getId()+"");

		str = decimalFormat.format(info.getVipPrecent() * 100.0f) + "%";
		vipRateView.setText(str);
		CacheManager.getInstance().saveForTag(str, new AppMainCacheType.Builder().setType(AppMainCacheType.stringType, "ParentsInfoVipRates"), managerClasses.get(classIndex).getId()+"");
		classNameView.setText("" + managerClasses.get(classIndex).getName());

		// The same list object is emptied and refilled in place, so the adapter and cache get the
		// updated contents.
		parents.clear();
		parents.addAll(info.getParentList());
		CacheManager.getInstance().saveForTag(parents, new AppMainCacheType.Builder().setType(AppMainCacheType.parentType, "ParentInfoList"), "" + managerClasses.get(classIndex).getId());
		parentAdapter.setList(parents);
		parentAdapter.notifyDataSetChanged();
		// Scrolls again after the refreshed list has been laid out.
		scrollView.post(new ScrollAfterUpdate(this));
	}
}
