/*
 * Gives every RecyclerView item the same fixed gap in pixels on its right edge only; the other
 * three offsets stay zero.
 */
package com.iflytek.report.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ItemSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 每个条目右侧留出间距
        outRect.right = space;
    }
}
