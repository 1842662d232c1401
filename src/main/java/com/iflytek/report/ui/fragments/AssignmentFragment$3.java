package com.iflytek.report.ui.fragments;

import android.view.View;

import com.iflytek.report.ui.widget.popup.BottomPopupWindow;

/**
 * Builds a new bottom popup on every click from popupItems, anchored at anchorView, with outside
 * touches enabled.
 */
class AssignmentFragment$3 implements View.OnClickListener {
   final AssignmentFragment fragment;

   AssignmentFragment$3(AssignmentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      (new BottomPopupWindow(this.fragment.getContext())).withOutsideTouchable(true).setEntities(this.fragment.popupItems).setOnItemEntityListener(new AssignmentFragment$3$1(this)).showAtBottom(this.fragment.rootView);
   }
}
