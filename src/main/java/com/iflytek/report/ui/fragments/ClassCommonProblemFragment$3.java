package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

/**
 * The retry action depends on how far loading got.
 */
class ClassCommonProblemFragment$3 implements ExceptionalSituationPromptView.OnPromptClickListener {
   final CommonProblemFragment fragment;

   ClassCommonProblemFragment$3(CommonProblemFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void promptClick() {
      // If the range has loaded, only the filtered data is reloaded. Otherwise everything is
      // loaded from the start.
      if (this.fragment.needsRefresh) {
         this.fragment.loadFilteredData();
      } else {
         this.fragment.loadData();
      }

   }
}
