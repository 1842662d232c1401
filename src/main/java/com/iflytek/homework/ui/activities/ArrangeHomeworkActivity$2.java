package com.iflytek.homework.ui.activities;

import com.iflytek.app.framework.widget.selecttime.SelectTimeDialog;

import java.text.SimpleDateFormat;

class ArrangeHomeworkActivity$2
        implements SelectTimeDialog.OnClickConfirmListener {
  final ArrangeHomeworkActivity this$0;

  ArrangeHomeworkActivity$2(ArrangeHomeworkActivity activity) {
    this.this$0 = activity;
  }

  @Override
  public void onClickConfirm(String date) {
    // Stores the picked end time and shows it without seconds. An unreadable string gives 0, which
    // submit rejects as unset.
    this.this$0.endTime = this.this$0.parseTime(date);
    this.this$0.endTimeText.setText(this.this$0.formatTime(this.this$0.endTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
  }
}
