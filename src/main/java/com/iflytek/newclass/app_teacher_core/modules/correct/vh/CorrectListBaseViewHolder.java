/*
 * Common base for the correction student list's holders. Each subclass is typed by a
 * CorrectListBaseModel subtype, and nothing is added beyond BaseViewHolder's constructor.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.vh;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectListBaseModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * @description: 批改学生列表ViewHolder
 */
public abstract class CorrectListBaseViewHolder<T extends CorrectListBaseModel> extends BaseViewHolder<T> {

    public CorrectListBaseViewHolder(View itemView) {
        super(itemView);
    }
}
