/*
 * Row click listener that forwards a click to the SchoolReportAdapter's item click listener, along
 * with the adapter, parent, clicked view and the holder's position.
 */
package com.iflytek.report.ui.adpters;

import android.view.View;
import android.view.ViewGroup;

import com.iflytek.report.ui.adpters.examlist.ExamViewHolder;

class SchoolReportClickListener implements View.OnClickListener {
    final SchoolReportAdapter adapter;
    final ViewGroup parent;
    final ExamViewHolder viewHolder;

    SchoolReportClickListener(SchoolReportAdapter adapter,
                                     ViewGroup parent,
                                     ExamViewHolder viewHolder) {
        this.adapter = adapter;
        this.parent = parent;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The position is read from the holder at click time. getItemClickListener() must be
        // non-null, since this call is unguarded.
        adapter.getItemClickListener().onItemClick(adapter, parent, v, viewHolder.getAdapterPosition());
    }
}
