package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;

/**
 * Result of the paper generation request. The loading dialog is dismissed on both paths.
 */
class FreeFragment$6 implements BaseResponseHandler.CommonHandler {
    final FreeFragment this$0;

    FreeFragment$6(FreeFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(Object info) {
        this.this$0.dismissLoading();
        // A response that handleJsonResponse rejects is reported like a failure, with code -1.
        if (!this.this$0.handleJsonResponse(info)) {
            onFailed(-1, "");
        }
    }

    @Override
    public void onFailed(int code, String errorInfo) {
        this.this$0.dismissLoading();
        CustomToast.showShort(this.this$0.getContext(), "试卷生成失败");
    }
}
