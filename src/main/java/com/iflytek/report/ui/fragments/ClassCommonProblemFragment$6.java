package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.model.WrongDetailInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ClassCommonProblemFragment$6 extends DataCallback<WrongDetailInfo> {
   final CommonProblemFragment fragment;

   ClassCommonProblemFragment$6(CommonProblemFragment fragment, Object refreshObject) {
      super(refreshObject);
      this.fragment = fragment;
   }

   /**
    * Handles the wrong-question list. isPublished is true for any non-zero flag and controls both
    * the next button and whether items can be selected.
    */
   @Override
   public void onData(WrongDetailInfo data) {
      this.fragment.promptView.hide();
      this.fragment.isPublished = data.getIsPublish() != 0;
      this.fragment.setNextButtonVisible(this.fragment.isPublished);
      List<WrongDetailInfo.WrongDetailBean> list = data.getWrongDeatil();
      if (list != null) {
         Iterator<WrongDetailInfo.WrongDetailBean> iterator = list.iterator();

         // Restore the selection state of questions already chosen
         while(iterator.hasNext()) {
            WrongDetailInfo.WrongDetailBean wrongDetailBean = iterator.next();
            if (wrongDetailBean != null) {
               wrongDetailBean.setSelected(this.fragment.selectedProblems.containsKey(wrongDetailBean.getQuestionId()));
            }
         }
      }

      this.fragment.adapter.setSelectable(this.fragment.isPublished);
      this.fragment.adapter.setItems(list);
      // A null or empty list falls through to onEmpty. That clears the items again and shows the
      // no-data prompt.
      if (list == null || list.size() == 0) {
         this.onEmpty();
      }

   }

   @Override
   public void onEmpty() {
      this.fragment.adapter.setItems(new ArrayList());
      // The next button still follows isPublished when the list is empty.
      this.fragment.setNextButtonVisible(this.fragment.isPublished);
      this.fragment.promptView.showWithText("\u6682\u65e0\u6570\u636e", R.drawable.excepion_empty_message);
   }

   @Override
   public void onError(int code, String msg) {
      this.fragment.adapter.setItems(new ArrayList());
      // On error the next button is always hidden.
      this.fragment.setNextButtonVisible(false);
      this.fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
   }
}
