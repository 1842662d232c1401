/*
 * Bare holder that wraps a given item view and adds no fields or binding.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PlainViewHolder extends RecyclerView.ViewHolder {

    public PlainViewHolder(View itemView) {
        super(itemView);
    }
}
