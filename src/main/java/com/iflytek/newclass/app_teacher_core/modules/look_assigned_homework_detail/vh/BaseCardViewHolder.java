/*
 * Base holder for card-list rows; its type parameter limits bound items to BaseCardModel or its
 * subclasses.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card.BaseCardModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public abstract class BaseCardViewHolder<T extends BaseCardModel> extends BaseViewHolder<T> {

    public BaseCardViewHolder(View view) {
        super(view);
    }

}
