/*
 * Base for list adapters that keep their data in a raw List; subclasses write getView and set
 * context themselves.
 */
package com.iflytek.app.framework.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Descriptions: 列表适配器基类，数据在 items 中；子类实现 getView
 */
public abstract class ListDataAdapter extends BaseAdapter {
    protected Context context;
    protected List items = new ArrayList();

    public void setItems(List items) {
        // A null argument becomes a new empty list, so getCount and getItem give zero and null
        // instead of failing.
        this.items = items == null ? new ArrayList() : items;
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
