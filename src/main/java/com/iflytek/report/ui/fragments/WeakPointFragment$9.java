package com.iflytek.report.ui.fragments;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token for ArrayList<String>, so the element type is kept at runtime.
 */
class WeakPointFragment$9 extends TypeToken<ArrayList<String>> {
	WeakPointFragment$9(WeakPointFragment this_) {
		this.this_ = this_;
	}

	final WeakPointFragment this_;
}
