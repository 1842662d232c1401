/*
 * Caches an item's child views by id so repeated binds skip findViewById: the first lookup for an
 * id searches itemView and stores the result, and later lookups read the SparseArray, which is
 * keyed by int ids.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 稀疏数组，替代{@link HashMap}优化内存的ViewHolder
 */

public class SparseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;

    public SparseViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    /**
     * The cast is unchecked; a missing id gives null, and a null entry reads back as a miss, so
     * that id is searched again on every call.
     */
    public <T extends View> T $(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T)view;
    }

    public <T extends View> T $(@IdRes int viewId, Class<T> viewType) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T)view;
    }
}
