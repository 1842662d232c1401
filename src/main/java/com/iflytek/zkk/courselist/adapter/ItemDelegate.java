package com.iflytek.zkk.courselist.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Creates and binds rows for items of type T with holder VH. An instance is registered with an
 * ItemDelegateManager under a view type.
 */
public abstract class ItemDelegate<T, VH extends RecyclerView.ViewHolder> {

    /**
     * Create the viewHolder for this delegate's items.
     */
    public abstract VH createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);


    /**
     * Bind the data to the specified viewHolder.
     */
    public abstract void bindViewHolder(@NonNull VH viewHolder, @NonNull T data);


}
