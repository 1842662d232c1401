/*
 * Adapter base whose subclasses build one child view per item. getContext returns null until the
 * owning layout calls the package-private setContext.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.content.Context;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * AutoFlowLayout 的数据适配器：每一项由 getView 生成一个子 View
 */
public abstract class ItemArrayAdapter<T> {

    private final List<T> items;
    private Context context;

    public ItemArrayAdapter(List<T> items) {
        this.items = items;
    }

    public ItemArrayAdapter(T[] items) {
        // Arrays.asList wraps the array as a fixed-size list, so a null array throws here, unlike
        // the list constructor, which accepts null.
        this.items = Arrays.asList(items);
    }

    public int getCount() {
        // A null list counts as zero items.
        return items == null ? 0 : items.size();
    }

    /**
     * 所在 AutoFlowLayout 的 Context，setAdapter 之后可用
     */
    public Context getContext() {
        return context;
    }

    void setContext(Context context) {
        this.context = context;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public abstract View getView(int position);
}
