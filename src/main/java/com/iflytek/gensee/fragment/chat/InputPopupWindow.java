/*
 * Bottom-anchored popup that holds the chat input row, whose InputContentHelper does the sending;
 * showAtBottom shows it and then opens the keyboard.
 */
package com.iflytek.gensee.fragment.chat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iflytek.zkk.R;

/**
 * 输入相关PopWindow
 */
public class InputPopupWindow extends PopupWindow {
    private InputContentHelper inputHelper;

    public InputPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_pocket_chat_input_layout, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable so the edit box inside can take keyboard input; with a background set and
        // outside touch on, a tap outside dismisses the popup.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x0);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        // 后一次设置覆盖前一次，最终生效的是 SOFT_INPUT_ADJUST_RESIZE
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The helper binds to the inflated layout, which must hold the input and send views it
        // looks up.
        inputHelper = new InputContentHelper(view);
    }

    public InputContentHelper getInputHelper() {
        return inputHelper;
    }

    public void showAtBottom(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        inputHelper.showKeyboard();
    }


}
