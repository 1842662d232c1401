/*
 * View for one big-question item that only supplies its layout resource, mark_big_question_item,
 * to the base class; initViews is called from the constructor but binds nothing.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;

public class BigQuestionItemView extends BaseViewEx {

    public BigQuestionItemView(Context context) {
        this(context, null);
    }

    public BigQuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mark_big_question_item;
    }
}
