package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;

class WeakPointFragment$8 implements BaseResponseHandler.CommonHandler {
	WeakPointFragment$8(WeakPointFragment this_) {
		this.this_ = this_;
	}

	@Override
	public void onSuccess(Object content) {
		this_.dismissLoading();
		//处理结果
		if (!this_.handleJsonResponse(content)) {
			onFailed(-1, "");
		}
	}

	@Override
	public void onFailed(int exceptionCode, String exceptionMessage) {
		this_.dismissLoading();
		CustomToast.showShort(this_.getContext(), "试卷生成失败");

	}

	final WeakPointFragment this_;
}
