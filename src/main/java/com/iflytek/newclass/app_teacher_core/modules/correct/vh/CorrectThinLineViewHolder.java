/*
 * Holder for the thin divider row of the correction student list. It binds no data and only passes
 * the row view to its base.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.vh;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectThinLineModel;

/**
 * @description: 批改学生列表-细的分割线
 */
public class CorrectThinLineViewHolder extends CorrectListBaseViewHolder<CorrectThinLineModel> {

    public CorrectThinLineViewHolder(View itemView) {
        super(itemView);
    }
}
