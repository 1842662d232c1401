package com.iflytek.report.ui.fragments;

import android.view.View;

class WeakPointFragment$5 implements Runnable {
	WeakPointFragment$5(WeakPointFragment this_) {
		this.this_ = this_;
	}

	@Override
	public void run() {
		// Scrolls the scroll view to its very bottom when run.
		this_.scrollView.fullScroll(View.FOCUS_DOWN);
	}

	final WeakPointFragment this_;
}
