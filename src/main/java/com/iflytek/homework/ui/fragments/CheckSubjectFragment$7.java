/*
 * Dialog command handler that submits the ids it was built with, or finishes the activity if the
 * fragment has no checked items.
 */
package com.iflytek.homework.ui.fragments;

import com.iflytek.app.framework.widget.MessageBox;

class CheckSubjectFragment$7 extends MessageBox.MessageBoxHandler {
  final CheckSubjectFragment fragment;
  final String ids;

  CheckSubjectFragment$7(CheckSubjectFragment fragment, String ids) {
    this.fragment = fragment;
    this.ids = ids;
  }
  
  @Override
  public void commandHandler() {
    // With checkedCount at zero, submitSubject is never called.
    if (this.fragment.checkedCount == 0) {
      this.fragment.getActivity().finish();
      return;
    } 
    this.fragment.submitSubject(this.ids);
  }
}
