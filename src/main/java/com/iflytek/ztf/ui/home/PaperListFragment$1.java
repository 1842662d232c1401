package com.iflytek.ztf.ui.home;

import com.iflytek.ztf.model.PaperTask;
import com.iflytek.ztf.ui.review.TopicReviewActivity;
import com.iflytek.ztf.ui.revieweddetail.TopicReviewedDetailActivity;
import com.iflytek.ztf.utils.ZtfLogReporter;

/**
 * Handles row clicks for both tabs. The event is reported before the next screen starts.
 */
class PaperListFragment$1 implements PaperListAdapter.OnItemClickListener {

    final PaperListFragment this$0;


    PaperListFragment$1(PaperListFragment paperlistfragment) {
        this$0 = paperlistfragment;
    }

    @Override
    public void onItemClick(PaperTask task) {
        // The reviewed list opens the reviewed detail and reports a close. The pending list opens
        // the review screen and reports an open.
        if (this$0.examReviewed) {
            ZtfLogReporter.reportPaperClosed(task.getPaperId(), task.getPaperTitle());
            TopicReviewedDetailActivity.start(this$0.getContext(), task);
        } else {
            ZtfLogReporter.reportPaperOpened(task.getPaperId(), task.getPaperTitle());
            TopicReviewActivity.start(this$0.getContext(), task);
        }
    }
}
