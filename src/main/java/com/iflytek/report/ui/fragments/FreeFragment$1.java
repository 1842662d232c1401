package com.iflytek.report.ui.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Closes the host activity.
 */
class FreeFragment$1 implements View.OnClickListener {
    final FreeFragment this$0;

    FreeFragment$1(FreeFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity fragmentActivity = this.this$0.getActivity();
        // getActivity() returns null while the fragment is detached.
        if (fragmentActivity != null) {
            fragmentActivity.finish();
        }
    }
}
