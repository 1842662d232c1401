package com.iflytek.ztf.ui.review.widget;

import com.iflytek.ztf.model.StudyResTypeDesc;

/**
 * Selector over StudyResTypeDesc items, with each row labelled by its study resource type.
 */
class CustomDialogManager$1 extends BaseCustomDialogSelector<StudyResTypeDesc> {
    final ReviewDialogs reviewDialogs;

    CustomDialogManager$1(ReviewDialogs reviewDialogs) {
        super();
        this.reviewDialogs = reviewDialogs;
    }

    @Override
    public String getItemDisplayTitle(StudyResTypeDesc data, int position) {
        return data.getStudyResourceType();
    }
}
