package com.iflytek.homework.plugin;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.homepage.AnalysisActivity;

class WeakspotHomeTaskView$2
        implements View.OnClickListener {
  final WeakspotHomeTaskView this$0;

  WeakspotHomeTaskView$2(WeakspotHomeTaskView taskView) {
    this.this$0 = taskView;
  }

  @Override
  public void onClick(View view) {
    // Opens the analysis page whether or not a weak spot has loaded.
    AnalysisActivity.start(this.this$0.mContext);
  }
}
