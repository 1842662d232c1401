package com.iflytek.report.ui.fragments;

import android.view.View;

import com.iflytek.report.ui.activities.ChoseRateActivity;

/**
 * Opens ChoseRateActivity with the rates chosen so far.
 */
class IntelligenceFragment$1 implements View.OnClickListener {
    final IntelligenceFragment this$0;

    IntelligenceFragment$1(IntelligenceFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        ChoseRateActivity.start(this.this$0, this.this$0.chosenRates);
    }
}
