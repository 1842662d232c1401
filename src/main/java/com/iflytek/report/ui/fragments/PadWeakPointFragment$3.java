package com.iflytek.report.ui.fragments;

import android.view.View;

class PadWeakPointFragment$3 implements View.OnClickListener {
    final PadWeakPointFragment this$0;

    PadWeakPointFragment$3( PadWeakPointFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Acts as though an empty list response had arrived.
        this.this$0.onResponseMessage(0, "[]", null);
    }
}
