/*
 * Generic list adapter that keeps its items in a list and builds each row by getting a ViewHolder
 * and passing it, with the row's item, to the subclass's bindView. The holder is either newly
 * inflated from itemLayoutRes or recovered from a recycled view's tag, and getView returns that
 * holder's root view, so subclasses only fill in fields.
 */
package com.iflytek.elpmobile.marktool.pointstore.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器抽象类
 */

public abstract class BaseItemAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected final int itemLayoutRes;
    protected List<T> items = new ArrayList<T>();

    public BaseItemAdapter(Context context, int itemLayoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemLayoutRes = itemLayoutRes;
    }

    public BaseItemAdapter(Context context, List<T> items, int itemLayoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The caller's list is kept as is, not copied, so a later setItems clears and refills that
        // same list object.
        this.items = items;
        this.itemLayoutRes = itemLayoutRes;
    }

    /**
     * Contents are replaced in place: clear, then copy from data. The list passed to the second
     * constructor is therefore changed too, and a null data makes addAll throw. No change
     * notification is sent from here.
     */
    public void setItems(List<T> data) {
        this.items.clear();
        this.items.addAll(data);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = getHolder(position, convertView, parent);
        bindView(holder, getItem(position));
        return holder.getRootView();
    }

    private ViewHolder getHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, itemLayoutRes, position);
    }

    public abstract void bindView(ViewHolder holder, T item);

}
