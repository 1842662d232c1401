package com.iflytek.report.ui.fragments;

import android.view.View;

import com.iflytek.report.ui.widget.popup.BottomPopupWindow;

/**
 * Shows the paper mode choices in a popup anchored at the bottom of rootView.
 */
class IntelligenceFragment$2 implements View.OnClickListener {
    final IntelligenceFragment this$0;

    IntelligenceFragment$2(IntelligenceFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // A new popup is built on each tap, with outside touches enabled.
        new BottomPopupWindow(this.this$0.getContext()).withOutsideTouchable(true).setEntities(((IntelligenceFragment) this.this$0).modePopupItems).setOnItemEntityListener(new IntelligenceFragment$2$1(this)).showAtBottom(this.this$0.rootView);
    }
}
