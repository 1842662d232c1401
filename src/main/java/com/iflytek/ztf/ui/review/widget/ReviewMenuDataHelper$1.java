package com.iflytek.ztf.ui.review.widget;

import com.google.gson.reflect.TypeToken;
import com.iflytek.ztf.model.ServerConfigMenu;

import java.util.List;

/**
 * Carries the full generic type List<ServerConfigMenu>, so Gson can deserialize into it despite
 * erasure.
 */
class ReviewMenuDataHelper$1 extends TypeToken<List<ServerConfigMenu>> {
    final ReviewMenuDataHelper reviewMenuDataHelper;

    ReviewMenuDataHelper$1(ReviewMenuDataHelper reviewMenuDataHelper) {
        super();
        this.reviewMenuDataHelper = reviewMenuDataHelper;
    }
}
