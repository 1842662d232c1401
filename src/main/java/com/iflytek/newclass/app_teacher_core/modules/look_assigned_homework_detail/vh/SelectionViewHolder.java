/*
 * Binds a multiple-choice card row. It writes the question number, then fills a flow layout with
 * one lettered round badge per option, and the badge whose index equals the stored answer gets the
 * filled style.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card.SelectionModel;
import com.iflytek.newclass.app_teacher_core.widget.AutoFlowLayout;
import com.iflytek.newclass.app_teacher_core.widget.ItemArrayAdapter;

public class SelectionViewHolder extends BaseCardViewHolder {

    private AutoFlowLayout<Integer> optionFlow;

    private TextView sortText;


    public SelectionViewHolder(View view) {
        super(view);

        optionFlow = (AutoFlowLayout<Integer>) $(R.id.flow_selection);
        sortText = (TextView) $(R.id.tv_sort);
    }

    public void bind(SelectionModel model) {
        super.setData(model);
        sortText.setText(model.sort + ".");
        // Options are the indices 0 to optionCount-1: a count of 4 gives 0,1,2,3, and 0 leaves the
        // flow empty. A negative count throws NegativeArraySizeException.
        Integer[] options = new Integer[model.optionCount];
        for (int i=0; i < model.optionCount; i++) {
            options[i] = i;
        }
        // A new adapter is built on each bind from this row's options.
        optionFlow.setAdapter(new ItemArrayAdapter<Integer>(options) {
            @Override
            public View getView(int position) {
                // Each badge is a fixed square with left, right, top and bottom margins, all read
                // from dimension resources.
                TextView optionText = new TextView(getContext());
                int dimenSize = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_64);
                int optionMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_16);
                int optionMarginTopBottom = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_9);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(dimenSize, dimenSize);
                params.leftMargin = optionMargin;
                params.rightMargin = optionMargin;
                params.topMargin = optionMarginTopBottom;
                params.bottomMargin = optionMarginTopBottom;
                optionText.setLayoutParams(params);

                // With answer 2, the third badge gets the filled background and white text; every
                // other badge gets the outlined background and the fixed hex text color.
                if (position == model.answer){
                    optionText.setBackgroundResource(R.drawable.bg_circle_selector_green3);
                    optionText.setTextColor(Color.WHITE);
                } else {
                    optionText.setBackgroundResource(R.drawable.bg_circle_selector_green2);
                    optionText.setTextColor(Color.parseColor("#05C1AE"));
                }

                optionText.setGravity(Gravity.CENTER);
                // The index is added to 'A', so index 0 shows A and index 3 shows D.
                optionText.setText(String.valueOf((char)('A' + getItem(position))));

                return optionText;
            }
        });
    }

    /**
     * The adapter's data goes through bind; data that is not a SelectionModel throws
     * ClassCastException.
     */
    @Override
    public void setData(Object data) {
        bind((SelectionModel)data);
    }
}
