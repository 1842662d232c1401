/*
 * Supplies one ViewPager page per grade, taking each page from the fragments list and its title
 * from the grades list at the same index. replaceFragments synchronously removes the old fragments
 * from the manager before swapping in the new list. getItemPosition returning POSITION_NONE then
 * makes the pager rebuild every page after notifyDataSetChanged. resetOthers clears the selection
 * in every page except the one being shown.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.newclass.app_teacher_core.modules.group_management.SelecterStudentListFragment;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;

import java.util.ArrayList;

public class GradeFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<SelecterStudentListFragment> fragments;
    private FragmentManager fragmentManager;
    private ArrayList<GradeInfo> grades;

    public GradeFragmentAdapter(FragmentManager fm, ArrayList<GradeInfo> grades, ArrayList<SelecterStudentListFragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.grades = grades;
        this.fragments = fragments;
    }

    /**
     * executePendingTransactions runs the removals at once, so the old fragments are detached
     * before notifyDataSetChanged makes the pager ask getItem for the new ones.
     */
    public void replaceFragments(ArrayList<SelecterStudentListFragment> fragments) {
        if (this.fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Relies on grades being index-aligned with fragments and at least as long, since getCount
        // is taken from fragments only.
        return grades.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone forces the pager to destroy and recreate all pages, which
        // is what lets replaceFragments take effect.
        return POSITION_NONE;
    }

    /**
     * With three pages and current 1, pages 0 and 2 get resetSelection while page 1 keeps its
     * choice.
     */
    public void resetOthers(int current) {
        for (int i = 0; i < fragments.size(); i++) {
            if (current != i) {
                fragments.get(i).resetSelection();
            }
        }
    }

}
