package com.iflytek.homework.ui.fragments;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.homework.model.CheckSubjectInfo;

/**
 * Handles the reply to marking one topic for the current student; it holds the topic index,
 * result, score and checked flag.
 */
class CheckSubjectFragment$4 implements BaseResponseHandler.CommonHandler {
  final CheckSubjectFragment fragment;
  final int topicPosition;
  final String checkResult;
  final float score;
  final boolean isChecked;

  CheckSubjectFragment$4(CheckSubjectFragment fragment, int topicPosition, String checkResult, float score, boolean isChecked) {
    this.fragment = fragment;
    this.topicPosition = topicPosition;
    this.checkResult = checkResult;
    this.score = score;
    this.isChecked = isChecked;
  }
  
  @Override
  public void onFailed(int code, String message) {
    CustomToast.showWithDuration(this.fragment.getContext(), message, 2000);
    if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing())
      this.fragment.loadingDialog.dismiss(); 
    // The model is only written in onSuccess, so this refresh redraws the pager from unchanged
    // data.
    this.fragment.pagerAdapter.notifyDataSetChanged();
  }
  
  @Override
  public void onSuccess(Object result) {
    if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing())
      this.fragment.loadingDialog.dismiss(); 
    ((CheckSubjectInfo.DeatilsBean)((CheckSubjectInfo)this.fragment.checkSubjects.get(this.fragment.currentStudentIndex)).getDeatils().get(this.topicPosition)).setResultType(this.checkResult);
    ((CheckSubjectInfo.DeatilsBean)((CheckSubjectInfo)this.fragment.checkSubjects.get(this.fragment.currentStudentIndex)).getDeatils().get(this.topicPosition)).setMarkScore(this.score);
    // The entry above is found with currentStudentIndex as read when the reply arrives, not when
    // the request was sent.
    this.fragment.nameListAdapter.notifyDataSetChanged();
    this.fragment.topicListAdapter.notifyDataSetChanged();
    this.fragment.showCurrentTopic();
    // Moving to the next topic comes last, after the current topic has been redrawn with its new
    // result.
    this.fragment.selectNextTopic(this.topicPosition, this.isChecked);
  }
}
