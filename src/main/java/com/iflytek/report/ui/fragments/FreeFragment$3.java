package com.iflytek.report.ui.fragments;

import android.view.View;

/**
 * Minus button. It stops at zero, so expandCount never goes negative.
 */
class FreeFragment$3 implements View.OnClickListener {
    final FreeFragment this$0;

    FreeFragment$3(FreeFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (this.this$0.expandCount > 0) {
            FreeFragment freeFragment = this.this$0;
            freeFragment.expandCount = freeFragment.expandCount - 1;
            this.this$0.countEditText.setText(String.valueOf(this.this$0.expandCount));
            // setText moves the caret, so it is put back after the last digit.
            this.this$0.countEditText.setSelection(this.this$0.countEditText.getText().length());
        }
    }
}
