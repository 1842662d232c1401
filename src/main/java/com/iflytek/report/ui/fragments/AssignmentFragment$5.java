package com.iflytek.report.ui.fragments;

import android.view.View;

import com.iflytek.report.R;

/**
 * Opens the picker for the end time, preset to the current endTime value.
 */
class AssignmentFragment$5 implements View.OnClickListener {
   final AssignmentFragment fragment;

   AssignmentFragment$5(AssignmentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      this.fragment.showDateTimePicker(R.id.tv_end_time, this.fragment.endTime);
   }
}
