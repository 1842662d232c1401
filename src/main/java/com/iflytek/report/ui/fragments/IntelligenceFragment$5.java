package com.iflytek.report.ui.fragments;

import android.view.View;

/**
 * Plus button. It stops at 100, so topicCount never goes above 100.
 */
class IntelligenceFragment$5 implements View.OnClickListener {
    final IntelligenceFragment this$0;

    IntelligenceFragment$5(IntelligenceFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (((IntelligenceFragment) this.this$0).topicCount < 100) {
            IntelligenceFragment intelligenceFragment = (IntelligenceFragment) this.this$0;
            intelligenceFragment.topicCount = intelligenceFragment.topicCount + 1;
            this.this$0.countEditText.setText(String.valueOf(((IntelligenceFragment) this.this$0).topicCount));
            // setText moves the caret, so it is put back after the last digit.
            this.this$0.countEditText.setSelection(this.this$0.countEditText.getText().length());
        }
    }
}
