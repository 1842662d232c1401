package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.model.entity.ErrorBookDateEntity;
import com.iflytek.report.ui.widget.calenderView.TimeRange;

import java.util.Date;

/**
 * Receives the selectable date range. The list can only be requested after it arrives.
 */
class ErrorBookFragment$8 extends DataCallback<ErrorBookDateEntity> {
    final ErrorBookFragment this$0;

    ErrorBookFragment$8(ErrorBookFragment this$0, Object tag) {
        super(tag);
        this.this$0 = this$0;
    }

    @Override
    public void onData(ErrorBookDateEntity data) {
        // The begin and end values are used as epoch milliseconds.
        this.this$0.startCalendar.setTime(new Date(data.getBeginDate()));
        this.this$0.endCalendar.setTime(new Date(data.getEndDate()));
        this.this$0.timeRange = new TimeRange(this.this$0.startCalendar, this.this$0.endCalendar);
        this.this$0.updateDateRange(this.this$0.startCalendar, this.this$0.endCalendar);
        // The filter controls become usable only once a range exists.
        this.this$0.rateDrop.setEnabled(true);
        this.this$0.dateButton.setEnabled(true);
        this.this$0.dateHint.setEnabled(true);
        // After this, the prompt retry reloads the list instead of fetching dates again.
        this.this$0.loaded = true;
        this.this$0.refreshView.setMode(DropdownFreshView.DropMode.ALL);
        this.this$0.refreshView.init();
    }

    @Override
    public void onEmpty() {
        // An empty result and an error both show the network error prompt.
        this.this$0.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.this$0.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
    }
}
