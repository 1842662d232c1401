/*
 * Supplies a fixed list of course-list fragments to a view pager and titles each tab by the
 * fragment's concrete class. When the list is empty or the context is null, the constructor stores
 * nothing and getCount reports 0 pages.
 */
package com.iflytek.zkk.courselist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.zkk.utils.ListUtils;

import java.util.List;

public class CourseListPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    private Context context;

    public CourseListPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        if (ListUtils.isEmpty(fragments) || context == null)
            return;

        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A finished fragment gets the first title string, an ongoing fragment the second, and any
        // other fragment an empty title.
        return fragments.get(position) instanceof FinishedCourseListFragment? "已结束" : fragments.get(position) instanceof OngoingCourseListFragment ? "未结束" : "";
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
