/*
 * Adds spacing around the items of a RecyclerView that uses a LinearLayoutManager. Along the
 * scroll axis each item gets only its leading gap, and the last item also gets the trailing one,
 * so neighbours are one gap apart rather than two. Across the axis both sides are spaced.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ResourceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Left and right offset in a vertical list, and the left offset (plus the last item's right)
     * in a horizontal one, in pixels, as item offsets are.
     */
    private int spacingHorizontal;
    /**
     * Top offset in a vertical list (plus the last item's bottom), and top and bottom offset in a
     * horizontal one.
     */
    private int spacingVertical;

    public ResourceItemDecoration(int spacingHorizontal, int spacingVertical) {
        this.spacingHorizontal = spacingHorizontal;
        this.spacingVertical = spacingVertical;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // the last item also gets bottom spacing
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                // Example with vertical spacing 20: every item gets 20 above it, so adjacent items
                // are 20 apart, and only the last item also gets 20 below to close the list.
                outRect.bottom = spacingVertical;
            }
            outRect.top = spacingVertical;
            outRect.left = spacingHorizontal;
            outRect.right = spacingHorizontal;
        } else {
            // the last item also gets right spacing
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                // Mirrors the vertical case: every item has only its left gap, and just the last
                // item adds the right gap, so the row ends with spacing on both edges.
                outRect.right = spacingHorizontal;
            }
            outRect.top = spacingVertical;
            outRect.left = spacingHorizontal;
            outRect.bottom = spacingVertical;

        }
    }

}
