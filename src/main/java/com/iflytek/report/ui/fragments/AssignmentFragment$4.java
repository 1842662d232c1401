package com.iflytek.report.ui.fragments;

import android.view.View;

import com.iflytek.report.R;

/**
 * Opens the picker for the start time, preset to the current startTime value.
 */
class AssignmentFragment$4 implements View.OnClickListener {
   final AssignmentFragment fragment;

   AssignmentFragment$4(AssignmentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      // The view id tells the shared date-time callback which field to update.
      this.fragment.showDateTimePicker(R.id.tv_start_time, this.fragment.startTime);
   }
}
