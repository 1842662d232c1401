/*
 * Adapts a list of items of type E to a ViewPager, leaving subclasses to build each page view in
 * createView and fill it in bindView. setItems replaces the list contents, and
 * notifyDataSetChanged then arms a countdown so that the pager's following getItemPosition calls
 * report POSITION_NONE and the pages are torn down and rebuilt through destroyItem and
 * instantiateItem. The page view itself is the page key, so isViewFromObject compares by
 * reference.
 */
package com.iflytek.app.framework.widget.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<E> extends PagerAdapter {
    /**
     * How many upcoming getItemPosition calls still answer POSITION_NONE; zero means the default
     * answer is used.
     */
    private int refreshCount = 0;
    public Context context = null;
    protected List<E> items = new ArrayList<E>();

    public BasePagerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<E> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns null rather than throwing for a position outside 0..getCount()-1, so bindView
        // can receive a null item.
        return position >= 0 && position < getCount() ? items.get(position)
                : null;
    }

    @Override
    public void notifyDataSetChanged() {
        // 刷新数量
        this.refreshCount = getCount();
        // The count is set before the super call because super makes the pager ask getItemPosition
        // for its current pages right away.
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // For example, after notifying with 3 items, the next three calls return POSITION_NONE and
        // the fourth falls through to the default.
        if (refreshCount > 0) {
            refreshCount = refreshCount - 1;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        Object obj = container;
        View view = createView(position);
        if (view != null) {
            ((ViewPager) obj).addView(view, 0);
            bindView(view, (E) getItem(position), position);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public abstract View createView(int position);

    public abstract void bindView(View view, E item, int position);

}
