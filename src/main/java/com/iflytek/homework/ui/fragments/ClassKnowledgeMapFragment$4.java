/*
 * Handles the low-student request: any failure shows the fragment's no-low-students toast,
 * whatever the code or message, and a string result is parsed.
 */
package com.iflytek.homework.ui.fragments;

import com.iflytek.app.framework.core.network.BaseResponseHandler;

class ClassKnowledgeMapFragment$4 implements BaseResponseHandler.CommonHandler {
  final ClassKnowledgeMapFragment fragment;

  ClassKnowledgeMapFragment$4(ClassKnowledgeMapFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onFailed(int code, String message) {
    this.fragment.toastNoLowStudents();
  }
  
  @Override
  public void onSuccess(Object result) {
    // A null or non-string result does nothing and shows no toast.
    if (result != null && result instanceof String)
      this.fragment.parseLowStudents(result.toString()); 
  }
}
