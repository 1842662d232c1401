package com.iflytek.report.ui.fragments;

import android.view.View;

/**
 * The publish button hands off to publishWork.
 */
class AssignmentFragment$6 implements View.OnClickListener {
   final AssignmentFragment fragment;

   AssignmentFragment$6(AssignmentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      this.fragment.publishWork();
   }
}
