package com.iflytek.report.ui.fragments;

import com.iflytek.report.model.WrongDetailInfo;
import com.iflytek.report.ui.adpters.CommonProblemAdapter;

/**
 * Keeps selectedProblems keyed by question id. Selecting an id that is already there overwrites
 * its rate, and deselecting removes it.
 */
class ClassCommonProblemFragment$4 implements CommonProblemAdapter.OnComProblemStateListener {
   final CommonProblemFragment fragment;

   ClassCommonProblemFragment$4(CommonProblemFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void comProblemState(WrongDetailInfo.WrongDetailBean wrongDetailBean) {
      if (wrongDetailBean.isSelected()) {
         this.fragment.selectedProblems.put(wrongDetailBean.getQuestionId(), this.fragment.parseClassRate(wrongDetailBean));
      } else {
         this.fragment.selectedProblems.remove(wrongDetailBean.getQuestionId());
      }

      // The next button is updated after every change to the selection.
      this.fragment.updateNextButton();
   }
}
