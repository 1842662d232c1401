package com.iflytek.report.ui.fragments;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.report.model.UserTeachingInfos;

class ReportCirclesFragment$3 implements BaseResponseHandler.CommonHandler {
    final ReportCirclesFragment this$0;
    final int val$position;

    ReportCirclesFragment$3(ReportCirclesFragment reportCirclesFragment, int i) {
        this.this$0 = reportCirclesFragment;
        this.val$position = i;
    }

    @Override
    public void onSuccess(Object obj) {
        // Any exception while parsing or loading shows the empty state and clears the result. A
        // null parse result skips loading but still hides the prompt.
        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            Logger.log(AbsReportSelectFragment.TAG, obj.toString());
            UserTeachingInfos userTeachingInfos = gson.fromJson(obj.toString(), UserTeachingInfos.class);
            if (userTeachingInfos != null) {
                this.this$0.loadFromInfos(userTeachingInfos);
            }
            this.this$0.hidePrompt();
        } catch (Exception e) {
            e.printStackTrace();
            this.this$0.showEmptyState();
            this.this$0.resultEntity.clearResult();
        }
    }

    @Override
    public void onFailed(int i, String str) {
        // The failed position goes to retryLoad so it can be reselected; the result is cleared
        // either way.
        this.this$0.retryLoad(this.val$position);
        this.this$0.resultEntity.clearResult();
    }
}
