/*
 * Course list that marks the adapter as not ongoing and requests type code 2. Refresh always asks
 * for page 1 with 10 items; load-more passes on the page and size from PageView.
 */
package com.iflytek.zkk.courselist;

import android.view.View;

public class FinishedCourseListFragment extends CourseListFragment {

    public static FinishedCourseListFragment newInstance() {
        FinishedCourseListFragment fragment = new FinishedCourseListFragment();
        return fragment;
    }

    @Override
    public void onInitView(View view) {
        ongoing = false;
    }

    @Override
    public void refreshData() {
        if (helper != null)
            helper.loadCourseList(getActivity(), 2, 1, 10);
    }

    @Override
    public void loadMoreData(int page, int pageSize) {
        if (helper != null)
            helper.loadMoreCourses(getActivity(), 2, page, pageSize);

    }

}
