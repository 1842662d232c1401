/*
 * Feeds a ViewPager from a list of fragments that the caller supplies; getItem and getCount both
 * read that same list.
 */
package com.iflytek.elpmobile.marktool.ui.growup.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 班级成长的页面适配器
 */
public class GrowUpPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public GrowUpPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list change what the
     * adapter reports; the pager picks up a new count only after notifyDataSetChanged.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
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
