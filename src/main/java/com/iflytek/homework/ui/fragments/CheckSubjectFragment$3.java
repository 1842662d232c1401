package com.iflytek.homework.ui.fragments;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles the response that loads the students and topics to check.
 */
class CheckSubjectFragment$3 implements BaseResponseHandler.CommonHandler {
  final CheckSubjectFragment fragment;

  CheckSubjectFragment$3(CheckSubjectFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onFailed(int code, String message) {
    CustomToast.showWithDuration(this.fragment.getContext(), message, 2000);
    if (this.fragment.loadingDialog != null)
      this.fragment.loadingDialog.dismiss(); 
    // 8 is View.GONE, so on failure this view leaves the layout rather than just going invisible.
    this.fragment.activity.setVisibility(8);
  }
  
  @Override
  public void onSuccess(Object result) {
    if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing())
      this.fragment.loadingDialog.dismiss(); 
    try {
      Gson gson = new Gson();
      JSONObject json = new JSONObject((String)result);
      // optString yields an empty string when a key is absent, so parsing continues instead of
      // throwing here.
      String homeworkDetailsJson = json.optString("homeworkDetails");
      String topicDetailsJson = json.optString("topicDetails");
      // Names cross over: "homeworkDetails" fills checkSubjects, while "topicDetails" fills the
      // homeworkDetails field.
      this.fragment.checkSubjects = (ArrayList)gson.fromJson(homeworkDetailsJson, (new CheckSubjectFragment$3$1(this)).getType());
      this.fragment.homeworkDetails = (ArrayList)gson.fromJson(topicDetailsJson, (new CheckSubjectFragment$3$2(this)).getType());
      // Both lists are assigned before filtering, and filtering runs before the subjects are
      // shown.
      this.fragment.filterSubjectiveDetails();
      this.fragment.showSubjects(this.fragment.checkSubjects);
      return;
    } catch (Exception exception) {
      return;
    } 
  }
}
