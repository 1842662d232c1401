/*
 * Supplies fragments to a ViewPager from a list given at construction, page i being
 * fragments.get(i).
 */
package com.iflytek.report.ui.adpters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ReportPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public ReportPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ReportPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Defers to FragmentPagerAdapter, which returns POSITION_UNCHANGED, so replacing entries in
     * the list does not recreate pages that are already shown.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
