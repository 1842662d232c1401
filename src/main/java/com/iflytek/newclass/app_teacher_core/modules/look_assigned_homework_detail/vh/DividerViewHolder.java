/*
 * Holder for divider rows of the card list; it binds nothing beyond the base class and keeps no
 * views.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card.DividerModel;

public class DividerViewHolder extends BaseCardViewHolder<DividerModel> {

    public DividerViewHolder(View view) {
        super(view);
    }

}
