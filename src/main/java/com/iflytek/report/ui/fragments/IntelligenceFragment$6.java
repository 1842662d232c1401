package com.iflytek.report.ui.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.iflytek.report.R;

/**
 * Keeps the typed topic count in the range 1 to 100 and dims the buttons at the limits.
 */
class IntelligenceFragment$6 implements TextWatcher {
    final IntelligenceFragment this$0;

    IntelligenceFragment$6(IntelligenceFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A leading zero is replaced, so "0" or "07" becomes "1".
        if (s.length() > 0 && s.toString().startsWith("0")) {
            this.this$0.countEditText.setText("1");
            this.this$0.countEditText.setSelection(this.this$0.countEditText.getText().length());
        }
        // Only three or more digits can exceed 100; for example, "150" becomes "100".
        if (s.length() > 2 && Integer.parseInt(s.toString()) > 100) {
            this.this$0.countEditText.setText("100");
            this.this$0.countEditText.setSelection(this.this$0.countEditText.getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field counts as 0, and only the minus button is dimmed.
        if (TextUtils.isEmpty(s)) {
            ((IntelligenceFragment) this.this$0).topicCount = 0;
            this.this$0.rootView.findViewById(R.id.img_minus).setAlpha(0.5f);
            return;
        }
        int count = Integer.parseInt(s.toString());
        // Second clamp, in case the text still holds a value above 100.
        if (count > 100) {
            count = 100;
        }
        ((IntelligenceFragment) this.this$0).topicCount = count;
        // At 1 the minus button is dimmed; at 100 the plus button is dimmed. In between both are
        // fully visible.
        if (((IntelligenceFragment) this.this$0).topicCount <= 1) {
            this.this$0.rootView.findViewById(R.id.img_minus).setAlpha(0.5f);
            this.this$0.rootView.findViewById(R.id.img_add).setAlpha(1.0f);
        } else if (((IntelligenceFragment) this.this$0).topicCount >= 100) {
            this.this$0.rootView.findViewById(R.id.img_minus).setAlpha(1.0f);
            this.this$0.rootView.findViewById(R.id.img_add).setAlpha(0.5f);
        } else {
            this.this$0.rootView.findViewById(R.id.img_minus).setAlpha(1.0f);
            this.this$0.rootView.findViewById(R.id.img_add).setAlpha(1.0f);
        }
    }
}
