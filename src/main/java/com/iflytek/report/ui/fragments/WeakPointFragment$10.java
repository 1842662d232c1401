package com.iflytek.report.ui.fragments;

import com.google.gson.Gson;
import com.iflytek.app.framework.widget.MessageBox;

import java.util.ArrayList;

class WeakPointFragment$10 extends MessageBox.MessageBoxHandler {
	WeakPointFragment$10(WeakPointFragment this_, ArrayList strings) {
		this.this_ = this_;
		this.strings = strings;
	}

	@Override
	public void commandHandler() {
		super.commandHandler();
		// On confirm, sends code 1 with the strings serialized by Gson into a JSON array.
		Gson gson = new Gson();
		this_.onResponseMessage(1, gson.toJson(strings), "");
	}

	final WeakPointFragment this_;
	private final ArrayList strings;
}
