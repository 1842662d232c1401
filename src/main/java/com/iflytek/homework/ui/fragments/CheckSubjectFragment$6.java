/*
 * Message-box command handler that closes the host activity when nothing is checked and otherwise
 * submits the captured ids.
 */
package com.iflytek.homework.ui.fragments;

import com.iflytek.app.framework.widget.MessageBox;

class CheckSubjectFragment$6 extends MessageBox.MessageBoxHandler {
  final CheckSubjectFragment fragment;
  final String ids;

  CheckSubjectFragment$6(CheckSubjectFragment fragment, String ids) {
    this.fragment = fragment;
    this.ids = ids;
  }
  
  @Override
  public void commandHandler() {
    // Zero checked items leaves nothing to send, so ids is ignored.
    if (this.fragment.checkedCount == 0) {
      this.fragment.getActivity().finish();
      return;
    } 
    this.fragment.submitSubject(this.ids);
  }
}
