package com.iflytek.report.ui.fragments;

import com.iflytek.report.ui.widget.popup.BottomAdapter;
import com.iflytek.report.ui.widget.popup.BottomPopupEntity;

/**
 * Applies the chosen publish mode. The label and chosenMode are set together, so the text always
 * matches the stored mode.
 */
class AssignmentFragment$3$1 implements BottomAdapter.OnItemEntityListener {
   final AssignmentFragment$3 clickListener;

   AssignmentFragment$3$1(AssignmentFragment$3 clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public void onItemEntity(BottomPopupEntity entity) {
      this.clickListener.fragment.publishModeView.setText(entity.getName());
      // The entity values in popupItems must be Integer, or this cast throws.
      this.clickListener.fragment.chosenMode = (Integer)entity.getValue();
   }
}
