package com.iflytek.newclass.app_teacher_core.modules.synchronous_work;

import android.view.View;

class ChapterSelectionFragment$4 implements View.OnClickListener {
    final ChapterSelectionFragment this$0;

    ChapterSelectionFragment$4(ChapterSelectionFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this.this$0.restoreSelection();
        this.this$0.toggleExpanded();
    }
}
