/*
 * Row holder for the class list that only stores the PublishClassAdapter that created it, with no
 * view lookups.
 */
package com.iflytek.report.ui.adpters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 发布到班级
 *
 */
class PublishClassViewHolder extends RecyclerView.ViewHolder {
    final PublishClassAdapter adapter;

    PublishClassViewHolder(PublishClassAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
