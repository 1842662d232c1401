package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.network.BaseResponseHandler;

class WeakPointFragment$7 implements BaseResponseHandler.CommonHandler {
	WeakPointFragment$7(WeakPointFragment this_, String templateId) {
		this.this_ = this_;
		this.templateId = templateId;
	}

	@Override
	public void onSuccess(Object content) {
		this_.dismissLoading();

		this_.selectTemplate(templateId);
	}

	@Override
	public void onFailed(int code, String msg) {
		this_.dismissLoading();

		this_.selectTemplate(templateId);
	}

	final WeakPointFragment this_;
	final String templateId;
}
