/*
 * Serves fragments and optional page titles to a ViewPager. Both lists are kept by reference, not
 * copied, so changes the caller makes to them show up on the next getItem, getCount or
 * getPageTitle call.
 */
package com.iflytek.app.framework.widget.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTitleAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentTitleAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    public FragmentTitleAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when the list exists and its size matches the fragment count; for
        // example, 3 fragments with 2 titles give an empty title on every page.
        return titles == null || titles.size() != getCount() ? "" : titles.get(position);
    }
}
