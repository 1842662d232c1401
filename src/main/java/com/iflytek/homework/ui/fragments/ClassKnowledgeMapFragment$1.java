package com.iflytek.homework.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.iflytek.homework.ui.activities.SinglePointActivity;

class ClassKnowledgeMapFragment$1 extends Handler {
  final ClassKnowledgeMapFragment fragment;

  ClassKnowledgeMapFragment$1(ClassKnowledgeMapFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void handleMessage(Message message) {
    super.handleMessage(message);
    switch (message.what) {
      // Only what == 1 is acted on; any other message does nothing beyond the base handler.
      case 1:
        Bundle bundle = message.getData();
        // Bundle keys map to differently named fields. anchorTopicId goes to chapterCode,
        // layerType to sectionCode, code to unitCode. A missing key gives null.
        this.fragment.chapterCode = bundle.getString("anchorTopicId");
        this.fragment.sectionCode = bundle.getString("layerType");
        this.fragment.unitCode = bundle.getString("code");
        SinglePointActivity.start(this.fragment.getContext(), this.fragment.schoolId, this.fragment.gradeCode, this.fragment.clazzId, this.fragment.subjectCode, this.fragment.chapterCode, this.fragment.sectionCode, this.fragment.bookCode, this.fragment.categoryType, this.fragment.nodeCode, this.fragment.stage);
        return;
    } 
  }
}
