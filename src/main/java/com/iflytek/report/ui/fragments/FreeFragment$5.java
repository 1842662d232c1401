package com.iflytek.report.ui.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.iflytek.report.R;

/**
 * Keeps the typed count in the range 1 to 3 and dims the buttons at the limits.
 */
class FreeFragment$5 implements TextWatcher {
    final FreeFragment this$0;

    FreeFragment$5(FreeFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A leading zero is replaced, so "0" or "05" becomes "1".
        if (s.length() > 0 && s.toString().startsWith("0")) {
            this.this$0.countEditText.setText("1");
            this.this$0.countEditText.setSelection(this.this$0.countEditText.getText().length());
        }
        // Anything above 3 is clamped; typing "7" becomes "3".
        if (s.length() > 0 && Integer.parseInt(s.toString()) > 3) {
            this.this$0.countEditText.setText("3");
            this.this$0.countEditText.setSelection(this.this$0.countEditText.getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field counts as 0, and only the minus button is dimmed.
        if (TextUtils.isEmpty(s)) {
            this.this$0.expandCount = 0;
            this.this$0.rootView.findViewById(R.id.img_minus).setAlpha(0.5f);
            return;
        }
        int count = Integer.parseInt(s.toString());
        // Second clamp, in case the text still holds a value above 3.
        if (count > 3) {
            count = 3;
        }
        this.this$0.expandCount = count;
        // At 1 the minus button is dimmed; at 3 the plus button is dimmed. For 2 both are fully
        // visible.
        if (this.this$0.expandCount <= 1) {
            this.this$0.rootView.findViewById(R.id.img_minus).setAlpha(0.5f);
            this.this$0.rootView.findViewById(R.id.img_add).setAlpha(1.0f);
        } else if (this.this$0.expandCount >= 3) {
            this.this$0.rootView.findViewById(R.id.img_minus).setAlpha(1.0f);
            this.this$0.rootView.findViewById(R.id.img_add).setAlpha(0.5f);
        } else {
            this.this$0.rootView.findViewById(R.id.img_minus).setAlpha(1.0f);
            this.this$0.rootView.findViewById(R.id.img_add).setAlpha(1.0f);
        }
    }
}
