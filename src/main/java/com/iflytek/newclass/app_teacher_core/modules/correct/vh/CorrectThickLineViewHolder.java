/*
 * Holder for the thick divider row of the correction student list. It binds no data and only
 * passes the row view to its base.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.vh;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectThickLineModel;

/**
 * @description: 批改学生列表-粗的分割线
 */
public class CorrectThickLineViewHolder extends CorrectListBaseViewHolder<CorrectThickLineModel> {

    public CorrectThickLineViewHolder(View itemView) {
        super(itemView);
    }
}
