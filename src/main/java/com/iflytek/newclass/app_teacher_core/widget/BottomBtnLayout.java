/*
 * Builds a bottom bar in code: a centred white 16sp label inside a coloured LinearLayout. The
 * label text comes from the btnText XML attribute or from setBtnText later. setEnabled passes the
 * state on to the label and fades the whole bar.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;

/**
 * 页面底部的按钮条：一个居中的按钮文字（可带左侧图标），文字由 btnText 属性或 setBtnText 给出
 */
public class BottomBtnLayout extends LinearLayout {

    private TextView btnText;

    /**
     * Passes null attrs, so no styled attribute is read and the label starts with no text.
     */
    public BottomBtnLayout(Context context) {
        this(context, null);
    }

    public BottomBtnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#05C1AE"));
        btnText = new TextView(context);
        btnText.setTextColor(Color.WHITE);
        btnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnText.setGravity(Gravity.CENTER);
        addView(btnText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Only XML inflation supplies attrs. The TypedArray is recycled once the label text has
        // been read.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBtnLayout);
            btnText.setText(a.getString(R.styleable.BottomBtnLayout_btnText));
            a.recycle();
        }
    }

    public void setBtnText(String text) {
        btnText.setText(text);
    }

    public String getBtnText() {
        return btnText.getText().toString();
    }

    /**
     * Draws the drawable to the left of the text at its intrinsic size; passing null removes it.
     */
    public void setIconNormal(Drawable drawable) {
        btnText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        btnText.setEnabled(enabled);
        // For example, setEnabled(false) gives alpha 0.5 and setEnabled(true) restores it to 1.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
