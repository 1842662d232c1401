/*
 * Course list that marks the adapter as ongoing and requests type code 0. Refresh always fetches
 * page 1 with 10 items; load-more uses PageView's page and size.
 */
package com.iflytek.zkk.courselist;

import android.view.View;

public class OngoingCourseListFragment extends CourseListFragment {

    public static OngoingCourseListFragment newInstance() {
        OngoingCourseListFragment ongoingCourseListFragment = new OngoingCourseListFragment();
        return ongoingCourseListFragment;
    }

    @Override
    public void onInitView(View view) {
        // Runs before the base class builds its adapter, so the empty-list row shows the
        // ongoing-course text.
        ongoing = true;
    }

    @Override
    public void refreshData() {
        if (helper != null)
            helper.loadCourseList(getActivity(), 0, 1, 10);
    }

    @Override
    public void loadMoreData(int page, int pageSize) {
        if (helper != null)
            helper.loadMoreCourses(getActivity(), 0, page, pageSize);
    }

}
