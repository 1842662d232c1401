/*
 * Binds a text card row for any BaseCardModel, writing only its question number followed by a dot.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh;

import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card.BaseCardModel;

public class TextCardViewHolder extends BaseCardViewHolder {

    private TextView subjectiveText;

    public TextCardViewHolder(View view) {
        super(view);

        subjectiveText = (TextView) $(R.id.tv_item_subjective);
    }

    public void bind(BaseCardModel model) {
        // The base setData is called directly; this class's own setData would re-enter bind.
        super.setData(model);
        subjectiveText.setText(model.sort + ".");
    }

    @Override
    public void setData(Object data) {
        bind((BaseCardModel)data);

    }
}
