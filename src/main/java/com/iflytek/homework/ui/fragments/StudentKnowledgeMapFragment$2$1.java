package com.iflytek.homework.ui.fragments;

import com.google.gson.reflect.TypeToken;
import com.iflytek.homework.model.StudentInfo;

import java.util.List;

/**
 * Carries the generic List<StudentInfo> type so Gson can parse the student list.
 */
class StudentKnowledgeMapFragment$2$1 extends TypeToken<List<StudentInfo>> {
    final StudentKnowledgeMapFragment$2 this$0;

    StudentKnowledgeMapFragment$2$1(StudentKnowledgeMapFragment$2 this$1) {
        this.this$0 = this$1;
    }
}
