package com.iflytek.report.ui.fragments;

import android.view.View;

class WeakPointFragment$1 implements View.OnClickListener {
	WeakPointFragment$1(WeakPointFragment this_) {
		this.this_ = this_;
	}

	@Override
	public void onClick(View v) {
		// Responds with code 0, an empty JSON array and a null third argument.
		this_.onResponseMessage(0, "[]", null);
	}

	final WeakPointFragment this_;
}
