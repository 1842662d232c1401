/*
 * Binds a question-group title row, whose text is built entirely by QuestionTypeHelper from the
 * model's fields.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh;

import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.QuestionTypeHelper;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card.TitleModel;

public class TitleViewHolder extends BaseCardViewHolder {

    private TextView titleText;

    public TitleViewHolder(View view) {
        super(view);

        titleText = (TextView) $(R.id.tv_item_title);
    }

    public void bind(TitleModel model) {
        super.setData(model);
        // The big type, number, option count and total score are passed in that order, with the
        // view's context for resources.
        titleText.setText(QuestionTypeHelper.buildQuestionTitle(titleText.getContext(), model.bigType, model.sort, model.optionCount, model.totalScore));
    }

    @Override
    public void setData(Object data) {
        bind((TitleModel)data);

    }
}
