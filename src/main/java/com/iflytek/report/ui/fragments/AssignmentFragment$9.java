package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.report.model.GradeClassBean;

import java.util.ArrayList;

/**
 * Loads the grade and class list, which controls whether publishing is possible.
 */
class AssignmentFragment$9 extends DataCallback<ArrayList<GradeClassBean>> {
   final AssignmentFragment fragment;

   AssignmentFragment$9(AssignmentFragment fragment, Object refreshObject) {
      super(refreshObject);
      this.fragment = fragment;
   }

   @Override
   public void onData(ArrayList<GradeClassBean> data) {
      this.fragment.fillGradeClasses(data);
      this.fragment.showLoading();
      // The default window starts now, and the end label is refreshed after setEndTimeToNextDay.
      this.fragment.startTime = System.currentTimeMillis();
      this.fragment.setEndTimeToNextDay();
      this.fragment.endTimeView.setText(this.fragment.getEndTimeText());
      this.fragment.publishButton.setEnabled(true);
   }

   @Override
   public void onEmpty() {
      // An empty list or an error leaves the publish button disabled.
      super.onEmpty();
      this.fragment.showLoading();
      this.fragment.publishButton.setEnabled(false);
   }

   @Override
   public void onError(int code, String msg) {
      this.fragment.showLoading();
      this.fragment.publishButton.setEnabled(false);
   }
}
