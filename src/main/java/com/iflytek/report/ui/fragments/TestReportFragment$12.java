package com.iflytek.report.ui.fragments;

import android.widget.Toast;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.report.R;
import com.iflytek.report.model.TestReportListInfo;
import com.iflytek.report.ui.widget.DropdownFreshViewEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the report list response. isFooterLoad marks a load-more request, and callBack is null
 * for normal loads.
 */
class TestReportFragment$12 extends DataCallback<TestReportListInfo> {
    TestReportFragment$12(TestReportFragment this_, Object owner, DropdownFreshViewEx.LoadCallBack callBack, boolean isFooterLoad) {
        super(owner);
        this.this_ = this_;
        this.callBack = callBack;
        this.isFooterLoad = isFooterLoad;
    }

    @Override
    public void onData(TestReportListInfo data) {
        List<TestReportListInfo.ClassPaperSummaryListBean> reportList = data.getClassPaperSummaryList();
        // A null or zero-length list counts as empty, so the callback gets onEmpty instead of
        // onComplete.
        if (reportList == null || reportList.size() == 0) {
            onEmpty();
            return;
        }
        if (callBack != null) {
            callBack.onComplete();
        }
        this_.promptView.hide();
        this_.updateList(reportList, isFooterLoad);
    }

    @Override
    public void onEmpty() {
        if (callBack != null) {
            callBack.onEmpty();
        }
        this_.promptView.hide();
        // A fresh load with no results clears old items. A load-more keeps them and only toasts
        // when some are already shown.
        if (!isFooterLoad) {
            this_.adapter.setItems(new ArrayList());
            this_.promptView.showWithText("暂无报告数据", R.drawable.excepion_empty_message);
        }
        else {
            if (this_.adapter.getItemCount() > 0) {
                CustomToast.showWithDuration(this_.getActivity(), "没有更多数据了", Toast.LENGTH_SHORT);
            }
            else {
                this_.promptView.showWithText("暂无报告数据", R.drawable.excepion_empty_message);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (callBack != null) {
            callBack.onFailed();
        }
        this_.promptView.hide();
        this_.showError(code, msg);
    }

    final TestReportFragment this_;
    private final DropdownFreshViewEx.LoadCallBack callBack;
    private final boolean isFooterLoad;
}
