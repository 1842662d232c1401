package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.model.UserTeachingInfos;

/**
 * Handles the circles response by filling the selector and refreshing the popup with the new data.
 */
class TestReportFragment$11 extends DataCallback<UserTeachingInfos> {
    TestReportFragment$11(TestReportFragment this_, Object owner) {
        super(owner);
        this.this_ = this_;
    }

    @Override
    public void onData(UserTeachingInfos data) {
        this_.selectedEntity.setCirclesData(data);
        // The window reads the data when it is shown next.
        this_.selectWindow.getSelectDelegate().setData(this_.selectedEntity);
        // The screen button is re-enabled on data and on empty, but is left as it was on error.
        this_.screenButton.setEnabled(true);
        this_.promptView.hide();
    }

    @Override
    public void onEmpty() {
        this_.promptView.showWithText("暂无报告数据", R.drawable.excepion_empty_message);
        this_.screenButton.setEnabled(true);
    }

    @Override
    public void onError(int code, String msg) {
        this_.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
    }

    final TestReportFragment this_;
}
