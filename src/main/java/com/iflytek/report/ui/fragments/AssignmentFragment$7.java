package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.report.R;
import com.iflytek.report.ui.dialog.ArrangeDateTimePickerDialog;

/**
 * Handles a picked date-time for either field, selected by id. Any time before now is rejected and
 * changes nothing.
 */
class AssignmentFragment$7 implements ArrangeDateTimePickerDialog.OnDateTimeSetListener {
   final AssignmentFragment fragment;
   final int id;

   AssignmentFragment$7(AssignmentFragment fragment, int id) {
      this.fragment = fragment;
      this.id = id;
   }

   @Override
   public void OnDateTimeSet(long datetime) {
      if (datetime - System.currentTimeMillis() < 0L) {
         CustomToast.showShort(this.fragment.getContext(), "\u4e0d\u80fd\u9009\u62e9\u8fc7\u53bb\u7684\u65f6\u95f4");
      } else if (this.id == R.id.tv_start_time) {
         this.fragment.startTime = datetime;
         // Choosing a start time always resets the end time through setEndTimeToNextDay, so both
         // labels are redrawn.
         this.fragment.setEndTimeToNextDay();
         this.fragment.endTimeView.setText(this.fragment.getEndTimeText());
         this.fragment.startTimeView.setText(this.fragment.getStartTimeText());
      } else if (this.id == R.id.tv_end_time) {
         this.fragment.endTime = datetime;
         if (datetime < this.fragment.startTime) {
            CustomToast.showShort(this.fragment.getContext(), "\u7ec3\u4e60\u622a\u81f3\u65f6\u95f4\u4e0d\u80fd\u5c0f\u4e8e\u7ec3\u4e60\u5f00\u59cb\u65f6\u95f4");
         } else {
            // The end time must be at least 300000 ms (5 min) after the start. For example, a
            // start of 10:00 and an end of 10:03 gives 180000 ms, which is too short, so
            // setEndTimeAfterFiveMinutes is applied.
            if (this.fragment.endTime - this.fragment.startTime < 300000L) {
               this.fragment.setEndTimeAfterFiveMinutes();
            }

            this.fragment.endTimeView.setText(this.fragment.getEndTimeText());
         }
      }

   }
}
