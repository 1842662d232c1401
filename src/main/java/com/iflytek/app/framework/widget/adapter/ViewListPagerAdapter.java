/*
 * Shows a prepared list of views as ViewPager pages. instantiateItem attaches the view at that
 * position and returns it as the page key, and destroyItem detaches it again, so the same view
 * objects are reused whenever a page comes back.
 */
package com.iflytek.app.framework.widget.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    public ViewListPagerAdapter() {

    }

    /**
     * Copies the views into the adapter's own list, so later edits to the caller's list do not
     * affect it.
     */
    public void setViews(List<View> views) {
        this.views.clear();
        this.views.addAll(views);
    }

    @Override
    public int getCount() {
        return views.size();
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
