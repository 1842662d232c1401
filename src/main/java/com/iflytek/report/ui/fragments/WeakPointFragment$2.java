package com.iflytek.report.ui.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

class WeakPointFragment$2 implements View.OnClickListener {
	WeakPointFragment$2(WeakPointFragment this_) {
		this.this_ = this_;
	}

	@Override
	public void onClick(View v) {
		// getActivity() is null while the fragment is detached, so finish only when attached.
		FragmentActivity activity = this_.getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	final WeakPointFragment this_;
}
