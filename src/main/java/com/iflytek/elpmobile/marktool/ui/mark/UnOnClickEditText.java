/*
 * EditText that is never focusable and returns false from onTouchEvent, so a tap places no cursor
 * and opens no keyboard and its text changes only from code, while an attached OnTouchListener
 * still gets each event first.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 禁止点击事件输入框
 */
public class UnOnClickEditText extends EditText
{
    public UnOnClickEditText(Context context)
    {
        this(context, null);
    }

    public UnOnClickEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setFocusable(false);
    }

    public UnOnClickEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
