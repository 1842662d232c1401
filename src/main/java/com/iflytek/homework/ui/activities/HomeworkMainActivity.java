/*
 * Hosts one homework list fragment chosen by an intent type, adding it to the content area unless
 * the system has restored one, and forwards framework messages to it. The lifecycle hooks other
 * than creation do nothing.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.homework.ui.fragments.HomeworkMainFragment;
import com.iflytek.homework.ui.fragments.controlfragment.ControlHomeworkFragment;
import com.iflytek.loggerstatic.LoggerStatic;
import com.wrr.lib_event_log.MessageBuilder;

/**
 * 作业列表 Activity
 */
public class HomeworkMainActivity extends BaseFragmentActivity {

	public static final String EXTRA_TYPE = "KEY_TYPE";
	private static final String MAIN_FRAGMENT_NAME = "homework.HomeworkMainFragment";
	

	private Fragment currentFragment;
	/**
	 * Default type, used when the intent has no type extra; start always passes 2.
	 */
	private int fragmentType = 2;

	public static void start(Context context) {
		if (context != null) {
			startWithType(context, 2);
		}
	}
	
	public static void startWithType(Context context, int type) {
		if (context != null) {
			Intent intent = new Intent(context, HomeworkMainActivity.class);
			intent.putExtra(EXTRA_TYPE, type);
			context.startActivity(intent);
		}
	}

	@Override
	public boolean onMessage(Message msg) {
		// Only a HomeworkMainFragment receives messages; the other fragment gets none.
		if(currentFragment instanceof HomeworkMainFragment){
			((HomeworkMainFragment)currentFragment).onMessage(msg);
		}
		return false;
	}

	@Override
	public String getClassName() {
		return MAIN_FRAGMENT_NAME;
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setupFragment();
		// Logs an event each time the activity is created.
		LoggerStatic.doLog(new MessageBuilder().setModuleId("1002")
												.setEventId("10021069").build());
	}
	
	private void setupFragment() {
		fragmentType = getIntent().getIntExtra(EXTRA_TYPE, fragmentType);
		// After recreation the restored fragment is reused, so a second copy is not added on top
		// of it.
		Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (restored != null) {
			currentFragment = restored;
			return;
		}
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("withBack", true);
		// Type 3 selects HomeworkMainFragment with withBack set; any other type selects
		// ControlHomeworkFragment.
		if(3 == fragmentType) {
			currentFragment = Fragment.instantiate(this, HomeworkMainFragment.class.getName(), bundle);
		}else{
			currentFragment = ControlHomeworkFragment.newInstance(true);
		}
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(android.R.id.content, currentFragment);
		transaction.commit();
	}

	@Override
	public void onDestroyActivity() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onResumeActivity() {

	}
}
