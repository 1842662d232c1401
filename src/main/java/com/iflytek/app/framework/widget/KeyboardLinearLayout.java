/*
 * LinearLayout that infers the soft keyboard's visibility from its own height changes and reports
 * it to one listener. A shrink of more than 100 dp counts as the keyboard opening, and the shrink
 * is passed as its height. Any other size change after the first layout, including growth or a
 * small shrink, counts as closing.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iflytek.app.framework.utils.OSUtils;

public class KeyboardLinearLayout extends LinearLayout {

    private OnKeyboardChangedListener keyboardListener;

    public KeyboardLinearLayout(Context context) {
        this(context,null);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(keyboardListener != null) {
            if(isKeyboardShown(h, oldh)) {
                keyboardListener.onKeyboardShow(oldh - h);
            } else if (oldh != 0) {
                keyboardListener.onKeyboardHide();
            }
        }
    }

    public void setOnKeyboardChangedListener(OnKeyboardChangedListener listener) {
        this.keyboardListener = listener;
    }

    private boolean isKeyboardShown(int h, int oldh) {
        // The threshold is 100 dp converted to pixels by OSUtils.dipToPx.
        return oldh - h > OSUtils.dipToPx(100);
    }

    public interface OnKeyboardChangedListener {
        public void onKeyboardShow(int height);

        public void onKeyboardHide();
    }
}
