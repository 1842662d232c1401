package com.iflytek.newclass.app_teacher_core.modules.synchronous_work;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class ChapterSelectionFragment$3 implements OnRefreshListener {
    final ChapterSelectionFragment this$0;

    ChapterSelectionFragment$3(ChapterSelectionFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.this$0.loadChapterPoints();
    }
}
