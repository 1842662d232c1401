/*
 * Draws one question-number cell in the progress area of the correction center. bind sets the
 * number text and a text color, picks a color from the correction result, and applies a background
 * drawable. The selected style fills the drawable with that color; the normal style draws a
 * one-pixel border in that color. Each holder creates its two drawables lazily and reuses them on
 * every later bind.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.vh;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectProgressQuestionModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * @description: 批改中心-进度区-题项item
 */
public class CorrectProgressQuestionViewHolder extends BaseViewHolder {
    private TextView indexView;
    private GradientDrawable selectedDrawable;
    private GradientDrawable normalDrawable;
    //未批改的颜色
    private int defaultColor = Color.parseColor("#FFE9EDF1");
    //全对的颜色
    private int correctColor = Color.parseColor("#FF82E043");
    //部分得分的颜色
    private int halfColor = Color.parseColor("#FFFEBE4B");
    //全错的颜色
    private int wrongColor = Color.parseColor("#FFFF9773");

    @Override
    public void setData(Object o) {
        // Any model other than CorrectProgressQuestionModel fails this cast.
        bind((CorrectProgressQuestionModel) o);
    }

    public CorrectProgressQuestionViewHolder(View itemView) {
        super(itemView);
        indexView = (TextView) $(R.id.tv_index);
    }

    private GradientDrawable getStateDrawable(boolean selected, int color) {
        GradientDrawable drawable;
        if (selected) {
            if (selectedDrawable == null) {
                // mutate gives this holder its own drawable state, so setColor does not recolor
                // other views that load the same resource.
                selectedDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.teac_border_correct_question_item_selected).mutate();
            }
            // Only the fill changes for the selected drawable; its border comes from the resource.
            selectedDrawable.setColor((color));
            drawable = selectedDrawable;
        } else {//未选中
            if (normalDrawable == null) {
                normalDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.teac_border_correct_question_item_normal).mutate();
            }
            // Only the border changes for the normal drawable; its fill comes from the resource.
            normalDrawable.setStroke(1, color);
            drawable = normalDrawable;
        }
        return  drawable;
    }

    /**
     * 无论是否选中都会变颜色
     * @param isCorrected
     * @param resultType
     * @param stuScore
     * @param totalScore
     * @return
     */
    private int pickColor(boolean isCorrected, int resultType, float stuScore, float totalScore) {
        int color;
        // A question that has not been corrected is always gray, whatever its result type or
        // score.
        if (!isCorrected) {//未批改
            color = defaultColor;
        } else {//已批改
            // Result types 4, 2 and 1 decide the color directly; any other value falls back to
            // comparing scores.
            switch (resultType) {
                case 4:
                    color = halfColor;
                    break;
                case 2:
                    color = wrongColor;
                    break;
                case 1:
                    color = correctColor;
                    break;
                default:
                    // Exact float comparison: with a total of 5, a score of 5 is correct, 0 is
                    // wrong and 2.5 is half. A total of 0 with a score of 0 counts as correct.
                    if (totalScore == stuScore) {
                        color = correctColor;
                    } else if (stuScore==0){
                        color = wrongColor;
                    }else{
                        color = halfColor;
                    }
            }
        }
        return color;
    }

    public void bind(final CorrectProgressQuestionModel model) {
        super.setData(model);
        indexView.setText(model.mIndex);
        if (model.isCurr) {
            indexView.setTextColor(Color.WHITE);
        } else {
            indexView.setTextColor(Color.parseColor("#FF57595D"));
        }
        // The background is set on every bind, so a recycled cell picks up the current style and
        // color.
        indexView.setBackground(getStateDrawable(model.isCurr, pickColor(model.isCorrect, model.mResultType, model.mStuScore, model.mTotalScore)));
    }
}
