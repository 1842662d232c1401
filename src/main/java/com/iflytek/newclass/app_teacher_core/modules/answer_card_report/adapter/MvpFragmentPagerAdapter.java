/*
 * Serves a fixed list of BaseMvpFragment pages to a view pager, one page per list entry, and
 * treats a null list as having no pages.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;

import java.util.List;

public class MvpFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<BaseMvpFragment> fragments;

    public MvpFragmentPagerAdapter(FragmentManager fm, List<BaseMvpFragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance; the fragment manager decides when that instance is
        // attached.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return null==fragments?0:fragments.size();
    }

}
