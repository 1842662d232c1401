/*
 * Adds a fixed gap below every RecyclerView item by setting only the bottom offset and leaving the
 * other sides untouched.
 */
package com.iflytek.lessoncoach.ui.main.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration{
    /**
     * Pixels, written straight into the offset rect.
     */
    private final int bottomSpacing;

    public SpacingItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = this.bottomSpacing;
    }
}
