/*
 * Pages through a fixed list of fragments in a ViewPager. Page count and page content both come
 * straight from the list handed to the constructor.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list reference is kept as given, so the page count reflects its current size
        // whenever getCount is called.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
