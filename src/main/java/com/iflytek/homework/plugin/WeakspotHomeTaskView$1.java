package com.iflytek.homework.plugin;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.promote_weak.WeakPointListActivity;

class WeakspotHomeTaskView$1
        implements View.OnClickListener {
  final WeakspotHomeTaskView this$0;

  WeakspotHomeTaskView$1(WeakspotHomeTaskView taskView) {
    this.this$0 = taskView;
  }

  @Override
  public void onClick(View view) {
    // Clicks made before any data has loaded do nothing.
    if (this.this$0.weakSpot != null) {
      // The phase and subject codes fall back to "" when the phase or subject object is null.
      String phaseCode = "";
      if (this.this$0.weakSpot.getPhase() != null) {
        phaseCode = this.this$0.weakSpot.getPhase().getCode();
      }
      String subjectCode = "";
      if (this.this$0.weakSpot.getSubject() != null) {
        subjectCode = this.this$0.weakSpot.getSubject().getCode();
      }
      WeakPointListActivity.start(this.this$0.mContext, this.this$0.weakSpot.getWeaknessId(), this.this$0.weakSpot.getHwId(), phaseCode, subjectCode);
    }
  }
}
