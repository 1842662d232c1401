/*
 * EditText that tells an optional listener when the back key arrives before the input method
 * handles it.
 */
package com.iflytek.elpmobile.marktool.ui.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class PreImeEditText extends EditText {

    private OnBackBtnClickListener backBtnClickListener;




    public PreImeEditText(Context context) {
        super(context);
    }

    public PreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the key code is tested, so the listener runs for every back event, down and up
        // alike; super still receives the event, so normal handling goes on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backBtnClickListener != null) {
                backBtnClickListener.onClicked();
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setBackBtnClickListener(OnBackBtnClickListener listener) {
        backBtnClickListener = listener;
    }

    public interface OnBackBtnClickListener {
            void onClicked();
    }
}
