/*
 * Lets the list adapter hand a tapped order out for review creation or resubmission.
 */
package com.iflytek.mention.ui.review.callback;

import com.iflytek.mention.ui.review.model.ListInfo;

public interface ListItemCallback {
    void onCreateReviewRequested(ListInfo listInfo);

    void onSubmitReviewRequested(ListInfo listInfo);
}
