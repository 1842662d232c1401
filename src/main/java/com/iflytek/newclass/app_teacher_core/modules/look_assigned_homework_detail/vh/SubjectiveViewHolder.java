/*
 * Binds a subjective card row by writing only its question number, followed by a dot, into the
 * row's text view.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh;

import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card.SubjectiveModel;

public class SubjectiveViewHolder extends BaseCardViewHolder {

    private TextView sortText;

    public SubjectiveViewHolder(View view) {
        super(view);

        sortText = (TextView) $(R.id.tv_item_subjective);
    }

    public void bind(SubjectiveModel model) {
        // The base setData is called directly because this class's setData calls bind again.
        super.setData(model);
        sortText.setText(model.sort + ".");
    }

    @Override
    public void setData(Object data) {
        bind((SubjectiveModel)data);

    }
}
