package com.iflytek.report.ui.adpters;

import android.view.View;
import android.view.ViewGroup;

import com.iflytek.report.ui.adpters.examlist.ExamViewHolder;

/**
 * Forwards an item click to the adapter's item click listener.
 */
class ClassReportItemAdapter$1 implements View.OnClickListener {
    final ClassReportAdapter2 adapter;
    final ViewGroup parent;
    final ExamViewHolder viewHolder;

    ClassReportItemAdapter$1(ClassReportAdapter2 adapter, ViewGroup parent, ExamViewHolder viewHolder) {
        this.adapter = adapter;
        this.parent = parent;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, so it follows moves. It can be
        // RecyclerView.NO_POSITION while a layout change is pending.
        this.adapter.getItemClickListener().onItemClick(this.adapter, this.parent, view, this.viewHolder.getAdapterPosition());
    }
}
