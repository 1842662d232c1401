/*
 * Pages a list of ready-made views: each position shows the view at that index, and that view is
 * also the page's key object, so isViewFromObject is an identity check.
 */
package com.iflytek.mark.ui.mark.widget.viewpaperloop;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Copies the references into the internal list, so later changes to the caller's list do not
     * affect the adapter; a null argument makes addAll throw.
     */
    public void setViews(List<View> views) {
        this.views.clear();
        this.views.addAll(views);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

}
