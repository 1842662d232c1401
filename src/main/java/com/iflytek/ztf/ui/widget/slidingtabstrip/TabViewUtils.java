package com.iflytek.ztf.ui.widget.slidingtabstrip;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks up a tab view's children, keeping what it found in the tab view's tag.
 */
public class TabViewUtils {

    @SuppressWarnings("unchecked")
    public static View findView(View view, int id) {
        SparseArray<View> holder = null;
        if (view.getTag() instanceof SparseArray) {
            holder = (SparseArray<View>) view.getTag();
        }
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return child;
    }
}
