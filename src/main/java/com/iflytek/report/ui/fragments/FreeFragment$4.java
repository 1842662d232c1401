package com.iflytek.report.ui.fragments;

import android.view.View;

/**
 * Plus button. It stops at 3, so expandCount never goes above 3.
 */
class FreeFragment$4 implements View.OnClickListener {
    final FreeFragment this$0;

    FreeFragment$4(FreeFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (this.this$0.expandCount < 3) {
            FreeFragment freeFragment = this.this$0;
            freeFragment.expandCount = freeFragment.expandCount + 1;
            this.this$0.countEditText.setText(String.valueOf(this.this$0.expandCount));
            this.this$0.countEditText.setSelection(this.this$0.countEditText.getText().length());
        }
    }
}
