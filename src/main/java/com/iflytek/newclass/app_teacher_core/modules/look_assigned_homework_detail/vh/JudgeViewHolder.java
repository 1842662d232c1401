/*
 * Binds a true/false card row: it shows the question number followed by a dot and marks the stored
 * answer.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh;

import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card.JudgeModel;

public class JudgeViewHolder extends BaseCardViewHolder {

    private TextView sortText;

    private TextView rightText;

    private TextView wrongText;

    public JudgeViewHolder(View view) {
        super(view);

        sortText = (TextView) $(R.id.tv_sort);
        rightText = (TextView) $(R.id.tv_right);
        wrongText = (TextView) $(R.id.tv_wrong);
    }

    public void bind(JudgeModel model) {
        // Calls the base setData directly, because this class's setData calls bind and would loop
        // without end.
        super.setData(model);
        sortText.setText(model.sort + ".");

        // Both choices are reset first because holders are reused; a checked background from an
        // earlier row would otherwise remain.
        rightText.setBackgroundResource(R.drawable.bg_judge_right_uncheck);
        wrongText.setBackgroundResource(R.drawable.bg_judge_wrong_uncheck);

        // Answer 0 checks the right choice and 1 the wrong one; any other value leaves both
        // unchecked.
        if (model.answer == 0) {
            rightText.setBackgroundResource(R.drawable.bg_judge_right_checked);
        } else if (model.answer == 1) {
            wrongText.setBackgroundResource(R.drawable.bg_judge_wrong_checked);
        }
    }

    @Override
    public void setData(Object data) {
        bind((JudgeModel)data);
    }
}
