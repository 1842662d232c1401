/*
 * Serves a list of fragments to a ViewPager through FragmentPagerAdapter, with the page count
 * equal to the list size.
 */
package com.iflytek.app.framework.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();


    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Copies the entries into the adapter's own list; the pager sees them only after
     * notifyDataSetChanged.
     */
    public void setFragments(List<Fragment> data) {
        fragments.clear();
        fragments.addAll(data);
    }
}
