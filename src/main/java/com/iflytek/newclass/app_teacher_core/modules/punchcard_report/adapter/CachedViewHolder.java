/*
 * Caches each child view of a RecyclerView item by view id, so the `$` lookups call findViewById
 * once per id and reuse the view on later binds.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class CachedViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keys are view ids and values are found views. A stored null reads back as absent.
     */
    private SparseArray<View> mViews = new SparseArray<>();

    public CachedViewHolder(View view) {
        super(view);
    }

    public <T extends View> T $(@IdRes int viewId) {
        View view = mViews.get(viewId);
        // An id missing from the layout stores null, so it is looked up again on every call.
        if(view==null){
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T)view;
    }
    /**
     * The class argument only fixes T for the caller. It is not checked against the view.
     */
    public <T extends View> T $(@IdRes int viewId,Class<T> clazz) {
        View view = mViews.get(viewId);
        if(view==null){
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T)view;
    }
}
