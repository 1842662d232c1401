/*
 * List adapter whose rows come from the subclass: getView asks createView for a row only when the
 * ListView offers no recycled one, then binds it with setView on every call. The list is held by
 * reference, so later edits to it show only after notifyDataSetChanged.
 */
package com.iflytek.app.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Descriptions: 由子类 createView 生成行的列表适配器，子类在 setView 中绑定
 */
public abstract class FactoryListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> list;

    public FactoryListAdapter(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    public abstract View createView(int position);

    public abstract void setView(int position, View view, T item);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list == null || position < 0 || position >= list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // position is only the first row that needed this view; the view is reused for other
            // positions later, so it should not depend on that value.
            convertView = createView(position);
        }
        setView(position, convertView, getItem(position));
        return convertView;
    }
}
