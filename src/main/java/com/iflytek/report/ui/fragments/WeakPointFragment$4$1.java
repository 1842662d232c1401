package com.iflytek.report.ui.fragments;

import android.text.TextUtils;

import com.iflytek.app.framework.widget.MessageBox;

class WeakPointFragment$4$1 extends MessageBox.MessageBoxHandler {
	WeakPointFragment$4$1(WeakPointFragment$4 this_, String templateId, int position) {
		this.this_ = this_;
		this.templateId = templateId;
		this.position = position;
	}

	@Override
	public void commandHandler() {
		super.commandHandler();

		// A null or empty template id only removes the row from the adapter. Any other id goes on
		// to generation.
		if(TextUtils.isEmpty(templateId))
		{
			this_.this_.templateAdapter.removeItem(position);
			return;
		}
		this_.this_.generateWithTemplate(templateId);
	}

	final WeakPointFragment$4 this_;
	final String templateId;
	final int position;
}
