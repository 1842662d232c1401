package com.iflytek.ztf.ui.home;

import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

/**
 * The prompt's retry reloads the fragment's current list as a header refresh.
 */
class PaperListFragment$2 implements ExceptionalSituationPromptView.OnPromptClickListener {

    final PaperListFragment this$0;


    PaperListFragment$2(PaperListFragment paperlistfragment) {
        this$0 = paperlistfragment;
    }

    @Override
    public void promptClick() {
        ((PaperListPresenter) this$0.getPresenter()).requestData(this$0.getContext(), this$0.examReviewed, RefreshType.Header);
    }
}
