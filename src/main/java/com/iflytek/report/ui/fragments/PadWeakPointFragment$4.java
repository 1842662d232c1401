package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.report.model.TemplateBean;

class PadWeakPointFragment$4 implements BaseResponseHandler.CommonHandler {
    final PadWeakPointFragment this$0;
    final TemplateBean.HistoryDetailBean val$newTemplate;

    PadWeakPointFragment$4( PadWeakPointFragment this$0,  TemplateBean.HistoryDetailBean newTemplate) {
        this.this$0 = this$0;
        this.val$newTemplate = newTemplate;
    }

    @Override
    public void onSuccess(Object result) {
        // Loading is hidden on both success and failure.
        this.this$0.dismissLoading();
        // The id is set only when the result is non-empty. Otherwise the template is still added
        // without an id, and deleting it later only removes it locally.
        if (StringUtils2.isNotEmpty(result)) {
            try {
                this.val$newTemplate.setTemplateId(result.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.this$0.addTemplateEntry(this.val$newTemplate);
    }

    @Override
    public void onFailed(int code, String message) {
        this.this$0.dismissLoading();
    }
}
