/*
 * A RecyclerView ViewHolder that looks up each child view by resource id with findViewById once
 * and keeps it in a SparseArray. Later lookups of the same id return the stored view. Both $
 * overloads read and fill the same cache.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 缓存子视图的ViewHolder
 */

public class CachedViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps view resource id to the child view found under itemView. It is filled lazily by $ and
     * lives as long as the holder.
     */
    private SparseArray<View> mViews;

    public CachedViewHolder(View itemView) {
        super(itemView);
        this.mViews = new SparseArray<>();
    }

    /**
     * 根据ID在视图集合中查找缓存的view
     * @param id item_id
     * @param <T> itemview
     * @return  itemview
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(@IdRes int id) {
        View v = mViews.get(id);
        // On a miss the view is searched under itemView and stored. A null result is stored too,
        // but get returns null for it, so that id is searched again on the next call.
        if (v == null) {
            v = this.itemView.findViewById(id);
            mViews.put(id, v);
        }
        // The cast to T is unchecked and erased. A wrong T surfaces as a ClassCastException where
        // the caller assigns the result.
        return (T) v;
    }

    /**
     * 根据ID在视图集合中查找缓存的view
     * @param id item_id
     * @param c  itemview Class
     * @param <T> itemview
     * @return  itemview
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(@IdRes int id, Class<T> c) {
        // Uses the same lookup and the same cache as the one-argument overload. The Class argument
        // only fixes T at the call site.
        View v = mViews.get(id);
        if (v == null) {
            v = this.itemView.findViewById(id);
            mViews.put(id, v);
        }
        return (T) v;
    }
}
