/*
 * Tablet screen for picking whom a notice goes to. It uses the same launcher as the phone screen
 * but has no HeadView. Instead, the raw head left and right views call this class's onClick, where
 * left finishes and right calls the inherited submit. initView keeps the base setup and then
 * switches off the finish animation.
 */
package com.iflytek.elpmobile.marktool.ui.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.community.model.NoticeInfo;
import com.iflytek.elpmobile.marktool.ui.community.widget.TargetView;

import java.util.ArrayList;

public class ChooseNotieTargetTabletActivity extends
		BaseChooseNotieTargetActivity implements View.OnClickListener {
	
	
	
	public static void start(Activity context, ArrayList<NoticeInfo.Role> tempRoles,
			ArrayList<ClassInfo> tempClasses) {
		Intent intent = new Intent();
		intent.setClass(context, ChooseNotieTargetTabletActivity.class);
		if (tempRoles != null && tempRoles.size() > 0) {

			intent.putExtra("KEY_RESULT_TEMPROLE", tempRoles);
		}
		if (tempClasses != null && tempClasses.size() > 0) {
			intent.putExtra("KEY_RESULT_TEMPCLASS", tempClasses);
		}
		// Uses the same request code and extra keys as the phone launcher, so one caller can
		// handle the result from either screen.
		context.startActivityForResult(intent,
				1001);
	}

	@Override
	protected void initView() {
		super.initView();
		// Set after super.initView so that any value the base setup assigns is overridden.
		this.mNeedFinishAnim = false;
	}

	@Override
	protected void initData() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		classTargetView = (TargetView) findViewById(R.id.target_class);
		roleTargetView = (TargetView) findViewById(R.id.target_role);
		roleTargetView.setIndicatorVisibility(View.GONE);
		classTargetView.setListener(this);
		roleTargetView.setListener(this);
		findViewById(R.id.head_left_view).setOnClickListener(this);
		findViewById(R.id.head_right_view).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id do nothing here.
		switch (v.getId()) {
		case R.id.head_left_view:
			finish();
			break;
		case R.id.head_right_view:
			submit();
			break;
		}
	}
}
