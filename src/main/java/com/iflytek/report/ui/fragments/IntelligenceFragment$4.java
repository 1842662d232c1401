package com.iflytek.report.ui.fragments;

import android.view.View;

/**
 * Minus button. It stops at zero, so topicCount never goes negative.
 */
class IntelligenceFragment$4 implements View.OnClickListener {
    final IntelligenceFragment this$0;

    IntelligenceFragment$4(IntelligenceFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (((IntelligenceFragment) this.this$0).topicCount > 0) {
            IntelligenceFragment intelligenceFragment = (IntelligenceFragment) this.this$0;
            intelligenceFragment.topicCount = intelligenceFragment.topicCount - 1;
            this.this$0.countEditText.setText(String.valueOf(((IntelligenceFragment) this.this$0).topicCount));
            // setText moves the caret, so it is put back after the last digit.
            this.this$0.countEditText.setSelection(this.this$0.countEditText.getText().length());
        }
    }
}
