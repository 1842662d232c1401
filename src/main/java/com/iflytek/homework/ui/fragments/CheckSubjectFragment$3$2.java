package com.iflytek.homework.ui.fragments;

import com.google.gson.reflect.TypeToken;
import com.iflytek.homework.model.SubjectHomeworkDetail;

import java.util.List;

/**
 * Captures List<SubjectHomeworkDetail> for Gson; used for the "topicDetails" array, not
 * "homeworkDetails".
 */
class CheckSubjectFragment$3$2 extends TypeToken<List<SubjectHomeworkDetail>> {
  final CheckSubjectFragment$3 handler;

  CheckSubjectFragment$3$2(CheckSubjectFragment$3 handler) {
    this.handler = handler;
  }
}
