package com.iflytek.homework.ui.fragments;

import com.google.gson.reflect.TypeToken;
import com.iflytek.homework.model.CheckSubjectInfo;

import java.util.List;

/**
 * Captures the generic type List<CheckSubjectInfo> so Gson can deserialize the "homeworkDetails"
 * array.
 */
class CheckSubjectFragment$3$1 extends TypeToken<List<CheckSubjectInfo>> {
  final CheckSubjectFragment$3 handler;

  CheckSubjectFragment$3$1(CheckSubjectFragment$3 handler) {
    this.handler = handler;
  }
}
