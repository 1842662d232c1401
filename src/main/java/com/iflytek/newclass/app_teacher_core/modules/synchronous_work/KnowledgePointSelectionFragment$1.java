package com.iflytek.newclass.app_teacher_core.modules.synchronous_work;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class KnowledgePointSelectionFragment$1 implements OnRefreshListener {
    final KnowledgePointSelectionFragment this$0;

    KnowledgePointSelectionFragment$1(KnowledgePointSelectionFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.this$0.loadKnowledgePoints();
    }
}
