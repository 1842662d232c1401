package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.model.ModleInfo;

class ReportContainerFragment$1 extends DataCallback<ModleInfo> {
    final ReportContainerFragment this$0;

    ReportContainerFragment$1(ReportContainerFragment reportContainerFragment, Object obj) {
        super(obj);
        this.this$0 = reportContainerFragment;
    }

    /**
     * The returned module id decides which report fragment is shown.
     */
    @Override
    public void onData(ModleInfo modleInfo) {
        this.this$0.promptView.hide();
        this.this$0.showReportFragment(modleInfo.getModleId());
    }

    /**
     * Empty data shows a "no report data yet" message with the empty-message image.
     */
    @Override
    public void onEmpty() {
        this.this$0.promptView.showWithText("暂无报告数据", R.drawable.excepion_empty_message);
    }

    /**
     * Every error code is shown as a network error, whatever the message.
     */
    @Override
    public void onError(int i, String str) {
        this.this$0.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
    }
}
