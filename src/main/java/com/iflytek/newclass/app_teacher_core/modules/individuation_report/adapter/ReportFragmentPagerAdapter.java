/*
 * Pager adapter over a caller-supplied list of fragments, where the page count is the list size
 * and each position returns the fragment at that index.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ReportFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ReportFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter reuses fragments it has already added to the FragmentManager, so
        // later changes to the list at an existing position are not picked up.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
