/*
 * RecyclerView adapter for a single row layout: onCreateViewHolder inflates getLayoutId and wraps
 * the view with createViewHolder, and onBindViewHolder passes the item at each position to
 * bindItem. viewType is ignored, so every row uses the same layout.
 */
package com.iflytek.app.framework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Descriptions: RecyclerView 列表适配器；子类给出布局、ViewHolder 和绑定
 */
public abstract class RecyclerListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private List<T> items;

    protected abstract VH createViewHolder(View contentView);

    public abstract int getLayoutId();

    protected abstract void bindItem(VH holder, T item, int position);

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // No bounds check is done here: getItemCount is 0 when items is null, so binding only
        // happens for positions inside the list.
        bindItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
