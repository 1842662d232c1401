/*
 * Supplies the fragments for the course home page's tab pager and names each tab by the fragment's
 * class. The list is kept only when it is non-empty and the context is non-null. Otherwise
 * getCount returns 0, so the pager does not request items or titles, which would read the null
 * fields.
 */
package com.iflytek.zkk.coursehomepage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.zkk.R;
import com.iflytek.zkk.utils.ListUtils;

import java.util.List;

public class LessonPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private Context context;

    public LessonPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        if (!ListUtils.isEmpty(fragments) && context != null) {
            this.context = context;
            this.fragments = fragments;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The pager passes positions in 0 to getCount() - 1, which are always valid for this list.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // ToAttendLessonFragment and AlreadyAttendLessonFragment get their own string resources;
        // any other fragment gets an empty title.
        if (fragments.get(position) instanceof ToAttendLessonFragment) {
            return context.getResources().getString(R.string.pocket_to_attend_lesson);
        } else if (fragments.get(position) instanceof AlreadyAttendLessonFragment) {
            return context.getResources().getString(R.string.pocket_already_attend_lesson);
        }
        return "";
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
