/*
 * Shows the signed-in user's classes in a list. On create it builds the views, fills the list from
 * the class list held in the login result, and then asks the user manager for a fresh list using
 * the session token, with a loading dialog shown while it waits. The request callback is built
 * with this activity, and the package-visible refreshClasses and dismissLoading methods rebuild
 * the list from the login result and close the dialog. The adapter is created once in initViews
 * and is only pointed at new lists afterwards.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.personal.adapter.ClassListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyClassesActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backLayout;
	private TextView titleView;

	private LinearLayout emptyLayout;

	private LinearLayout classLayout;
	private View contentView;
	private ListView classListView;
	/**
	 * Starts as an empty list so the adapter can be built in initViews; after loading it refers to
	 * the login result's own list object.
	 */
	private List<ClassInfo> classList = new ArrayList<ClassInfo>();
	private ClassListAdapter classAdapter;

	private LoadingDialog loadingDialog;

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		this.setContentView(R.layout.my_classes_activity);
		initViews();

		// initViews must run first because loadClassesFromLogin calls setList on the adapter
		// created there.
		loadClassesFromLogin();
		requestClasses();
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
		return null;
	}

	@Override
	public boolean onMessage(Message message) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog is created on first use and reused on later calls.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show("正在加载...");
	}

	final void dismissLoading() {
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.btn_back);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		emptyLayout = (LinearLayout) findViewById(R.id.none_list_layout);
		classLayout = (LinearLayout) findViewById(R.id.my_class_linearlayout);
		classLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		contentView = findViewById(R.id.view);
		contentView.setBackgroundColor(Color.parseColor("#ffffff"));
		classListView = (ListView) findViewById(R.id.my_classes_list);
		classListView.setBackgroundColor(Color.parseColor("#ffffff"));
		if (classList != null) {
			classAdapter = new ClassListAdapter(this, R.layout.my_classes_list_item, classList);
			classListView.setAdapter(classAdapter);
		}

		// 设置标题
		titleView.setText(R.string.activity_my_classes_title_text);
	}

	/**
	 * The adapter is told to redraw only when at least one class exists; an empty login list
	 * leaves the view as it was.
	 */
	private void loadClassesFromLogin() {
		classList.clear();
		classList = GlobalVariables.getLoginResult().getClassList();
		classAdapter.setList(classList);
		if (classList.size() > 0) {
			classAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The loading dialog is shown only when a non-empty token is present, since no request is sent
	 * otherwise.
	 */
	final void requestClasses() {
		String token = GlobalVariables.getLoginResult().getUser().getToken();
		if (GlobalVariables.getLoginResult() != null && !StringUtils.isEmpty(token)) {
			showLoading();
			ComponentFactory.getInstance().getUserManager().requestClassList(token, new LoadClassesCallback(this));
		}
	}

	/**
	 * Repopulates from the login result and then toggles the empty-state layout: zero classes
	 * shows it, one or more hides it.
	 */
	final void refreshClasses() {

		classList.clear();
		classList = GlobalVariables.getLoginResult().getClassList();
		classAdapter.setList(classList);
		if (classList.size() > 0) {
			classAdapter.notifyDataSetChanged();
		}

		if (classList.size() == 0) {
			setEmptyVisible(true);
		} else {
			setEmptyVisible(false);
		}
	}

	protected void setEmptyVisible(boolean emptyVisible) {
		// The placeholder icon is reset on every call, whether the layout is being shown or
		// hidden.
		ImageView imgView = ((ImageView) emptyLayout.findViewById(R.id.img_none_icon));
		imgView.setImageResource(R.drawable.no_classes_tied);
		if (emptyVisible) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			// GONE also releases the layout's space, so the list fills the screen.
			emptyLayout.setVisibility(View.GONE);
		}
	}
}
