package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.report.ui.widget.calenderView.TimeRange;
import com.iflytek.report.ui.widget.calenderView.TimerDialog;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Applies a date range chosen in the dialog.
 */
class ClassCommonProblemFragment$7 implements TimerDialog.OnSeletcedDateRange {
   final CommonProblemFragment fragment;

   ClassCommonProblemFragment$7(CommonProblemFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onDateRange(Calendar startCalendar, Calendar endCalendar) {
      this.fragment.timeRange = new TimeRange(startCalendar, endCalendar);
      this.fragment.updateDateRange(startCalendar, endCalendar);
      // The chosen range is logged as the "time" value under event "1009" for the module. The log
      // is sent after dateRangeText has been refreshed by updateDateRange, so it carries the new
      // range.
      HashMap<String, String> json = new HashMap<>(16);
      json.put("time", this.fragment.dateRangeText);
      LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_JZJX.name, "1009", json);
      this.fragment.loadFilteredData();
   }
}
