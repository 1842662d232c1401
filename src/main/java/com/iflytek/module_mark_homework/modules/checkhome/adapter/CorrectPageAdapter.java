/*
 * Pager adapter that serves fragments from a list passed in by the caller, with a page count equal
 * to the list size.
 */
package com.iflytek.module_mark_homework.modules.checkhome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the answer pictures (or of the questions) under correction, one fragment each.
 */
public class CorrectPageAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> fragments;

    public CorrectPageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance rather than a new one; the list is held by reference, so
        // changes need notifyDataSetChanged to reach the pager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
