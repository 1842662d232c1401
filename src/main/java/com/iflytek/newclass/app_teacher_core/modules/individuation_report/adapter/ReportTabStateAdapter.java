/*
 * State-saving pager adapter over a caller-supplied fragment list that also builds custom tab
 * views from a separate list of titles. setTitles copies titles into the adapter and createTabView
 * reads them by position. A tab whose position has no title yet keeps the layout's default text.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;
import java.util.List;

public class ReportTabStateAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<Fragment> fragments;
    /**
     * The adapter keeps its own list, so setTitles copies the caller's titles instead of sharing
     * that list.
     */
    private List<String> titles = new ArrayList<>();

    public ReportTabStateAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // forces all pages to be recreated on notifyDataSetChanged
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 设置tab标题
     */
    public void setTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
    }

    /**
     * Inflated with a null parent, so the indicator's root layout params are dropped and the tab
     * container decides its size.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.tea_kp_mastery_tab_indicator, null);
        // Positions past the titles set so far get an untitled tab instead of an index error.
        if (position < titles.size()) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(titles.get(position));
        }
        return view;
    }
}
