/*
 * Separates grid items into two columns with a gap. Even adapter positions get a 50 px right
 * offset and odd positions a 50 px left offset, so positions 0 and 1 end up 100 px apart.
 */
package com.iflytek.report.ui.fragments;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class StudentKnowledgePointItemDecoration extends RecyclerView.ItemDecoration {
    final StudentKnowledgePointFragment fragment;

        StudentKnowledgePointItemDecoration(StudentKnowledgePointFragment fragment1) {
            fragment = fragment1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);
            // For a view with no adapter position (-1), Java gives -1 % 2 == -1, so it takes the
            // left-offset branch.
            if (pos % 2 == 0) {
                outRect.right = 50;
            } else {
                outRect.left = 50;
            }
        }
    }
