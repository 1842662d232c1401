/*
 * Keyboard view for the numeric grading keypad; it adds nothing to KeyboardView, and its two
 * constructors let a layout XML inflate it with or without a default style attribute.
 */
package com.fenbevel.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * Descriptions: 批改打分用的数字键盘视图
 */
public class CorrectKeyBoardView extends KeyboardView {

    public CorrectKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CorrectKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
