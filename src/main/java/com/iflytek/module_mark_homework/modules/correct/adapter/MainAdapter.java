/*
 * Pager adapter over a fragment list, one page per entry.
 */
package com.iflytek.module_mark_homework.modules.correct.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the correction screen, one fragment each, in list order.
 */
public class MainAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public MainAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when the manager has no fragment for that
        // position yet, so replacing a list entry later does not swap a page that was already
        // added.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
