package com.iflytek.report.ui.fragments;

import com.iflytek.report.ui.widget.StateView;

/**
 * Keeps the fragment's enabledFlag in step with the state view. It is true only for state 2.
 */
class AssignmentFragment$2 implements StateView.OnStateChangeListener {
   final AssignmentFragment fragment;

   AssignmentFragment$2(AssignmentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onChange(StateView stateView, int stateId) {
      this.fragment.enabledFlag = stateId == 2;
   }
}
