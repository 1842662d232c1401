/*
 * Sets the gaps around each cell of a three-column RecyclerView grid. The horizontal space is
 * dimen_30 per row, split so that all cells end up the same width, and every cell from the second
 * row down also gets a top gap of dimen_20.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.newclass.app_teacher_core.R;

/**
 * 三列网格的间距：横向均分间距，第二行起加上边距
 */
class ChapterGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Used only to reach resources, so the fragment must be attached to a context when offsets are
     * computed.
     */
    final ChapterGridFragment fragment;

    ChapterGridItemDecoration(ChapterGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int maxSize = fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_30);
        // With 30 px, column 0 gets left 0 and right 20, column 1 gets 10 and 10, and column 2
        // gets 20 and 0. Each cell loses 20 px, so all three cells keep the same width.
        int column = position % 3;
        outRect.left = column * maxSize / 3;
        outRect.right = maxSize - ((column + 1) * maxSize / 3);
        // Positions 0 to 2 form the first row and get no top gap.
        if (position >= 3) {
            outRect.top = fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_20);
        }
    }
}
