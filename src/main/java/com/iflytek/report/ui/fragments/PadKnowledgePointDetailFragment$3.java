package com.iflytek.report.ui.fragments;

import android.view.View;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.model.PadWeakSpotInfo;

import java.util.ArrayList;

class PadKnowledgePointDetailFragment$3 extends DataCallback<ArrayList<PadWeakSpotInfo>> {
    final PadKnowledgePointDetailFragment this$0;

    PadKnowledgePointDetailFragment$3( PadKnowledgePointDetailFragment this$0, Object context) {
        super(context);
        this.this$0 = this$0;
    }

    @Override
    public void onData(ArrayList<PadWeakSpotInfo> data) {
        this.this$0.promptView.hide();
        this.this$0.headerView2.setVisibility(View.VISIBLE);
        // Item types are assigned before the list is shown.
        this.this$0.applyPadWeakSpots(this.this$0.assignItemTypes(data));
    }

    @Override
    public void onEmpty() {
        // The adapter is cleared so rows from an earlier load do not stay under the prompt.
        this.this$0.adapter4.clearItems();
        // INVISIBLE hides the header but keeps its space in the layout.
        this.this$0.headerView2.setVisibility(View.INVISIBLE);
        this.this$0.promptView.showWithText("暂无数据", R.drawable.excepion_empty_message);
    }

    @Override
    public void onError(int code, String message) {
        this.this$0.adapter4.clearItems();
        this.this$0.headerView2.setVisibility(View.INVISIBLE);
        // Every error code shows the same network-error prompt.
        this.this$0.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
    }
}
