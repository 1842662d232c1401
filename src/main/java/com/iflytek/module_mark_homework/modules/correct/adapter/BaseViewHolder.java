/*
 * Abstract base for the RecyclerView holders that bind ProgressListForTopicModel entries; each
 * subclass fills its row from a model and its position.
 */
package com.iflytek.module_mark_homework.modules.correct.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.module_mark_homework.modules.correct.model.ProgressListForTopicModel;

abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setData(ProgressListForTopicModel model,int position);
}
