/*
 * Hosts a single PostDetailsFragment in the activity's content area and forwards framework
 * messages and activity results to it. On recreation it reuses the fragment that the fragment
 * manager restored instead of adding a second one.
 */
package com.iflytek.elpmobile.marktool.ui.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;

public class PostDetailsActivity extends BaseFragmentActivity {

	private PostDetailsFragment fragment; 
	
	@Override
	public String getClassName() {
		return null;
	}

	@Override
	public boolean onMessage(Message msg) {
		// Returns false after handing the message to the fragment, whatever the fragment does with
		// it.
		fragment.onMessage(msg);
		return false;
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		// After recreation the manager has already re-added the fragment, so a new one is created
		// only when none is found.
		if (savedInstanceState != null) {
			fragment = (PostDetailsFragment) getSupportFragmentManager()
					.findFragmentById(android.R.id.content);
		}
		if (fragment == null) {
			setupFragment();
		}
	}
	
	private void setupFragment() {
		fragment = (PostDetailsFragment) Fragment.instantiate(this,
				PostDetailsFragment.class.getName());
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.add(android.R.id.content, fragment);
		t.commit();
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
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragment.onActivityResult(requestCode, resultCode, data);
	}

}
