/*
 * Holder for divider rows; setData binds nothing, so the row shows only what its inflated layout
 * draws.
 */
package com.iflytek.module_mark_homework.modules.correct.adapter;

import android.view.View;

import com.iflytek.module_mark_homework.modules.correct.model.RefractorCorrectModel;

class CorrectDivider extends BaseCorrectViewHolder {

    public CorrectDivider(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(RefractorCorrectModel model,int position) {

    }
}
