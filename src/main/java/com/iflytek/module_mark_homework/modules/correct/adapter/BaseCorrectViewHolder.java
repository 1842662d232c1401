/*
 * Abstract base for the RecyclerView holders that bind RefractorCorrectModel entries; each
 * subclass fills its row from a model and its adapter position.
 */
package com.iflytek.module_mark_homework.modules.correct.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.module_mark_homework.modules.correct.model.RefractorCorrectModel;

abstract class BaseCorrectViewHolder extends RecyclerView.ViewHolder {

    public BaseCorrectViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setData(RefractorCorrectModel model,int position);
}
