package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.report.model.TemplateBean;

class WeakPointFragment$6 extends DataCallback<TemplateBean> {
	WeakPointFragment$6(WeakPointFragment this_, Object owner) {
		super(owner);
		this.this_ = this_;
	}

	@Override
	public void onData(TemplateBean data) {
		// Every outcome ends the loading first, whatever the response.
		this_.dismissLoading();
		this_.onHistoryLoaded(data.getHistoryDetail());

		// These categories are later handed to AddTemplateActivity when a template is added.
		this_.categories = data.getCategoryTemplate();
		this_.updateCountText();
	}

	@Override
	public void onEmpty() {
		super.onEmpty();
		this_.dismissLoading();
	}

	@Override
	public void onError(int code, String msg) {
		this_.dismissLoading();
	}

	final WeakPointFragment this_;
}
