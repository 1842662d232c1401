/*
 * Serves a fixed list of fragments to a pager through FragmentPagerAdapter: page i is the fragment
 * at index i and the page count is the list size, so the list order sets the page order.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PagerFragmentAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public PagerFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    //这个是设置返回fragment页面数量的最简单得不能再简单的方法
    @Override
    public int getCount() {
        return fragments.size();
    }

}
