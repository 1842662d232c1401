package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.report.R;
import com.iflytek.report.model.ErrorBookInfo;
import com.iflytek.report.model.entity.ErrorTopicEntity;
import com.iflytek.report.ui.widget.DropdownFreshViewEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles one page of error topics. The flag records whether it came from a load-more request.
 */
class ErrorBookFragment$9 extends DataCallback<ErrorBookInfo> {
    final ErrorBookFragment this$0;
    final DropdownFreshViewEx.LoadCallBack val$callBack;
    final boolean val$isFooterLoad;

    ErrorBookFragment$9(ErrorBookFragment this$0, Object tag, DropdownFreshViewEx.LoadCallBack loadCallBack, boolean z) {
        super(tag);
        this.this$0 = this$0;
        this.val$callBack = loadCallBack;
        this.val$isFooterLoad = z;
    }

    @Override
    public void onData(ErrorBookInfo data) {
        List<ErrorTopicEntity> list = data.getList();
        // An empty list is routed to onEmpty. Anything else is treated as data.
        if (list != null && !list.isEmpty()) {
            // The refresh view is told the load finished before the list changes.
            if (this.val$callBack != null) {
                this.val$callBack.onComplete();
            }
            this.this$0.promptView.hide();
            // First-page and pull-down loads replace the list; load-more appends to it.
            if (!this.val$isFooterLoad) {
                this.this$0.adapter.setItems(new ArrayList());
            }
            this.this$0.showErrorTopics(list);
            return;
        }
        onEmpty();
    }

    @Override
    public void onError(int code, String message) {
        if (this.val$callBack != null) {
            this.val$callBack.onFailed();
        }
        this.this$0.promptView.hide();
        this.this$0.showError(code, message);
    }

    /**
     * The empty message depends on what is already shown.
     */
    @Override
    public void onEmpty() {
        if (this.val$callBack != null) {
            this.val$callBack.onEmpty();
        }
        this.this$0.promptView.hide();
        // A first-page result with no data leaves an empty list and shows the empty prompt.
        if (!this.val$isFooterLoad) {
            this.this$0.adapter.setItems(new ArrayList());
            this.this$0.promptView.showWithText("暂无错题本数据", R.drawable.excepion_empty_message);
        } else if (this.this$0.adapter.getItemCount() > 0) {
            CustomToast.showShort(this.this$0.getActivity(), "没有更多数据了");
        } else {
            this.this$0.promptView.showWithText("暂无错题本数据", R.drawable.excepion_empty_message);
        }
    }
}
