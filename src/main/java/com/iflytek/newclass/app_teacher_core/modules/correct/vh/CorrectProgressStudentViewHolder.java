/*
 * Shows one student name in the progress area's student list. The current student gets teal text
 * on a pale background; every other student gets gray text on no background.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.vh;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectProgressStudentModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * @description: 批改中心-进度区-学生列表item
 */
public class CorrectProgressStudentViewHolder extends BaseViewHolder {
    private TextView nameView;

    @Override
    public void setData(Object o) {
        // Any model other than CorrectProgressStudentModel fails this cast.
        bind((CorrectProgressStudentModel) o);
    }

    public CorrectProgressStudentViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) $(R.id.tv_name);
    }

    public void bind(final CorrectProgressStudentModel model) {
        super.setData(model);
        nameView.setText(model.mName);
        if (model.isCurr) {
            nameView.setTextColor(Color.parseColor("#FF05C1AE"));
            itemView.setBackgroundColor(Color.parseColor("#FFF6FFFE"));
        } else {
            nameView.setTextColor(Color.parseColor("#FF57595D"));
            // Color 0 is fully transparent, which clears a highlight left by an earlier bind of
            // this recycled row.
            itemView.setBackgroundColor(0);
        }
    }
}
