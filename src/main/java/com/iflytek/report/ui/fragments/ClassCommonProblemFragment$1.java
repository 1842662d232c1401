package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.model.DateRangeInfo;
import com.iflytek.report.ui.widget.calenderView.TimeRange;

import java.util.Date;

/**
 * Loads the default date range. The filters are enabled only after it arrives.
 */
class ClassCommonProblemFragment$1 extends DataCallback<DateRangeInfo> {
   final CommonProblemFragment fragment;

   ClassCommonProblemFragment$1(CommonProblemFragment fragment, Object refreshObject) {
      super(refreshObject);
      this.fragment = fragment;
   }

   @Override
   public void onData(DateRangeInfo data) {
      // Both calendars are set from millisecond timestamps, and TimeRange is built from those same
      // calendar objects.
      this.fragment.timeId = data.getTime();
      this.fragment.startCalendar.setTime(new Date(data.getMillisecondsBefore()));
      this.fragment.endCalendar.setTime(new Date(data.getMillisecondsAfter()));
      this.fragment.timeRange = new TimeRange(this.fragment.startCalendar, this.fragment.endCalendar);
      this.fragment.updateDateRange(this.fragment.startCalendar, this.fragment.endCalendar);
      this.fragment.rateDrop.setEnabled(true);
      this.fragment.dateButton.setEnabled(true);
      this.fragment.dateHint.setEnabled(true);
      // Once set, a retry from the prompt view reloads the filtered data instead of the range.
      this.fragment.needsRefresh = true;
      this.fragment.loadFilteredData();
   }

   @Override
   public void onEmpty() {
      // Empty and error results show the same network-error prompt.
      this.fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
   }

   @Override
   public void onError(int code, String msg) {
      this.fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
   }
}
