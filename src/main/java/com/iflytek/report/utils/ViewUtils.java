/*
 * Steps a whole number in an EditText up or down by one, clamps it to the given bounds, writes it
 * back and returns it.
 */
package com.iflytek.report.utils;

import android.widget.EditText;

/**
 * 数量输入框的加减
 */
public class ViewUtils {

    /**
     * 输入框中的数减一，不小于 min；返回新的数
     */
    public static int decrementCount(EditText editText, int min) {
        // Unreadable text counts as 0, so an empty box with min 1 goes 0, then -1, then is clamped
        // to 1.
        int count = parseCount(editText) - 1;
        if (count < min) {
            count = min;
        }
        setCount(editText, count);
        return count;
    }

    /**
     * 输入框中的数加一，不大于 max、不小于 min；返回新的数
     */
    public static int incrementCount(EditText editText, int max, int min) {
        int count = parseCount(editText) + 1;
        if (count > max) {
            count = max;
        }
        // min is applied after max, so it wins if min exceeds max: max 5, min 8 gives 8.
        if (count < min) {
            count = min;
        }
        setCount(editText, count);
        return count;
    }

    private static int parseCount(EditText editText) {
        String text = editText.getText().toString().trim();
        try {
            // Values past the int range also throw NumberFormatException and fall back to 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void setCount(EditText editText, int count) {
        editText.setText(String.valueOf(count));
        // Puts the cursor after the last digit so further typing appends.
        editText.setSelection(editText.getText().length());
    }
}
