/*
 * Phone screen for picking whom a notice goes to. The static start method puts any non-empty role
 * and class lists into the Intent and launches the screen for a result. initData wires the class
 * and role TargetViews and the title bar to this activity as their listener.
 */
package com.iflytek.elpmobile.marktool.ui.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.community.model.NoticeInfo;
import com.iflytek.elpmobile.marktool.ui.community.widget.TargetView;

import java.util.ArrayList;

public class ChooseNotieTargetPhoneActivity extends BaseChooseNotieTargetActivity{


	
	@Override
	protected void initView() {
		super.initView();
	}
	
	public static void start(Activity context,
			ArrayList<NoticeInfo.Role> tempRoles,
			ArrayList<ClassInfo> tempClasses) {
		Intent intent = new Intent();
		intent.setClass(context, ChooseNotieTargetPhoneActivity.class);
		// Null or empty lists add no extra, so the started screen sees the key missing rather than
		// an empty list.
		if (tempRoles != null && tempRoles.size() > 0) {
			
			intent.putExtra("KEY_RESULT_TEMPROLE", tempRoles);
		}
		if (tempClasses != null && tempClasses.size() > 0) {
			intent.putExtra("KEY_RESULT_TEMPCLASS", tempClasses);
		}
		// The caller's onActivityResult must check request code 1001 to pick up the chosen
		// targets.
		context.startActivityForResult(intent, 1001);
	}
	

	@Override
	protected void initData() {
		// The dialog is created only if the field is still null, so a repeated initData call keeps
		// the existing instance.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		classTargetView = (TargetView) findViewById(R.id.target_class);
		roleTargetView = (TargetView) findViewById(R.id.target_role);
		roleTargetView.setIndicatorVisibility(View.GONE);
		classTargetView.setListener(this);
		roleTargetView.setListener(this);
		headView = (HeadView) findViewById(R.id.pay_history_head_view);
		headView.setTitle("通知谁");
		headView.setHeadListener(this);
		headView.setRightText("确定");
			
	}


}
