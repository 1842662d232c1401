package com.iflytek.homework.ui.fragments;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.homework.ui.activities.CheckHomeworkActivity;

/**
 * Handles the submit reply; on success it reopens CheckHomeworkActivity and closes this screen.
 */
class CheckSubjectFragment$5 implements BaseResponseHandler.CommonHandler {
  final CheckSubjectFragment fragment;

  CheckSubjectFragment$5(CheckSubjectFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onFailed(int code, String message) {
    CustomToast.showWithDuration(this.fragment.getContext(), message, 2000);
    if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing())
      this.fragment.loadingDialog.dismiss(); 
  }
  
  @Override
  public void onSuccess(Object result) {
    if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing())
      this.fragment.loadingDialog.dismiss(); 
    // Without homeWorkInfo, fixed values are used: empty answer way, open answer true, makeup
    // true, intellect correct false, done count 0.
    if (this.fragment.homeWorkInfo != null) {
      CheckHomeworkActivity.start(this.fragment.getContext(), this.fragment.classId, this.fragment.homeWorkId, this.fragment.homeWorkType, this.fragment.isEnd, this.fragment.homeWorkInfo.getOpenAnswerWay(), this.fragment.homeWorkInfo.isOpenAnswer(), this.fragment.homeWorkInfo.isAllowmakeup(), this.fragment.homeWorkInfo.isIntellectCorrect(), this.fragment.homeWorkInfo.getDoneCount());
    } else {
      CheckHomeworkActivity.start(this.fragment.getContext(), this.fragment.classId, this.fragment.homeWorkId, this.fragment.homeWorkType, this.fragment.isEnd, "", true, true, false, 0);
    } 
    // Finishing after the start call lets the new screen replace this one.
    this.fragment.getActivity().finish();
  }
}
