package com.iflytek.ztf.ui.home;

import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

/**
 * Same retry as the other prompt handler: reloads the current list as a header refresh.
 */
class PaperListFragment$3 implements ExceptionalSituationPromptView.OnPromptClickListener {

    final PaperListFragment this$0;


    PaperListFragment$3(PaperListFragment paperlistfragment) {
        this$0 = paperlistfragment;
    }

    @Override
    public void promptClick() {
        ((PaperListPresenter) this$0.getPresenter()).requestData(this$0.getContext(), this$0.examReviewed, RefreshType.Header);
    }
}
