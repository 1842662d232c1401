package com.iflytek.report.ui.fragments;

import android.view.View;

import com.google.gson.Gson;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.report.model.enums.PaperMode;
import com.iflytek.report.ui.activities.IntensiveTrainingActivity;
import com.iflytek.report.ui.activities.WorkPreviewActivity;

import java.util.ArrayList;

class ClassCommonProblemFragment$5 implements View.OnClickListener {
   final CommonProblemFragment fragment;

   ClassCommonProblemFragment$5(CommonProblemFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Subject ids found in the listed string open intensive training. All others open a redo
    * preview.
    */
   @Override
   public void onClick(View v) {
      if ("02||05||06||13".contains(this.fragment.subjectId)) {
         // This branch does not check for an empty selection.
         IntensiveTrainingActivity.start(this.fragment.getContext(), this.fragment.entity, new ArrayList(this.fragment.selectedProblems.keySet()));
      } else {
         ArrayList<String> questionIds = new ArrayList(this.fragment.selectedProblems.keySet());
         // The preview needs at least one selected question id.
         if (this.fragment.selectedProblems.size() == 0) {
            CustomToast.showShort(this.fragment.getContext(), "\u8bf7\u6dfb\u52a0\u9898\u76ee");
         } else {
            WorkPreviewActivity.startByQuestionIds(this.fragment.getContext(), this.fragment.entity, (new Gson()).toJson(questionIds), PaperMode.MODE_REDO);
         }
      }

   }
}
