/*
 * Row holder for the grade list that only stores the PublishGradeAdapter that created it, with no
 * view lookups.
 */
package com.iflytek.report.ui.adpters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 发布到年级班级选择
 *
 */
class PublishGradeViewHolder extends RecyclerView.ViewHolder {
    final PublishGradeAdapter adapter;

    PublishGradeViewHolder(PublishGradeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
