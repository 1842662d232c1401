package com.iflytek.report.ui.fragments;

import com.iflytek.report.ui.widget.DropDownView;

/**
 * Changing the rate filter stores it and reloads at once.
 */
class ClassCommonProblemFragment$2 implements DropDownView.OnDropClickListener {
   final CommonProblemFragment fragment;

   ClassCommonProblemFragment$2(CommonProblemFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onDropClick(String str) {
      this.fragment.rate = str;
      this.fragment.loadFilteredData();
   }
}
