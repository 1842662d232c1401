/*
 * Binds a section title row of the correction student list. Part of the title is colored teal, the
 * arrow shows whether the section is visible, and a click anywhere on the row passes the model to
 * the TitleCallback given to the constructor.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.vh;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.correct.callback.TitleCallback;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectTitleModel;

public class CorrectTitleViewHolder extends CorrectListBaseViewHolder {

    private ImageView arrowView;
    private TextView titleView;
    TitleCallback listener;

    @Override
    public void setData(Object o) {
        bind((CorrectTitleModel) o);
    }

    public CorrectTitleViewHolder(View itemView, TitleCallback listener) {
        super(itemView);
        this.listener = listener;
        titleView = (TextView) $(R.id.tv_title);
        arrowView = (ImageView) $(R.id.iv_arrow);
    }

    public void bind(final CorrectTitleModel model) {
        super.setData(model);
        String str = model.title;
        SpannableStringBuilderCompact builder = new SpannableStringBuilderCompact(str);
        // An empty title skips setText, so a recycled row keeps the text of its earlier bind.
        if(str.length() >= 1){
            // The teal span starts at index 5 for correct status 4 and at index 3 otherwise, and
            // it leaves out the last character. Example: a 10-character title with status 1 colors
            // indexes 3 to 8.
            if (model.correctStatus == 4) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF05C1AE")), 5, str.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF05C1AE")), 3, str.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            titleView.setText(builder);
        }
        // A visible section shows the down arrow; a hidden one shows the up arrow.
        if (model.isVisible) {
            arrowView.setImageResource(R.drawable.ic_correct_arrow_down);
        } else {
            arrowView.setImageResource(R.drawable.ic_correct_arrow_up);
        }
        // A new listener is attached on each bind and captures this bind's model, so a click
        // always reports the row's current data.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleClick(model);
                }
            }
        });
    }
}
