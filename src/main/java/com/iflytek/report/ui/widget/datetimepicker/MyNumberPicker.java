/*
 * A NumberPicker that restyles each EditText child as it is added, giving it a fixed text colour
 * and a 42-pixel text size.
 */
package com.iflytek.report.ui.widget.datetimepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class MyNumberPicker extends NumberPicker {

    public MyNumberPicker(Context context) {
        super(context);
    }

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * All three addView overloads are overridden, so the styling applies whichever of them adds
     * the child.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        styleEditText(child);

    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }

    /**
     * The size is in raw pixels, so the text does not follow the user's font scale; children that
     * are not EditText are left unchanged.
     */
    public void styleEditText(View child) {
        //修改字体样式
        if (child instanceof EditText) {
            ((EditText) child).setTextColor(Color.parseColor("#FF262729"));
            ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, 42);//字体大小
        }
    }
}
