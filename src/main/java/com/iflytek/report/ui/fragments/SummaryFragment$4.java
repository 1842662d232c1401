package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.LoadingDialog;

class SummaryFragment$4 implements LoadingDialog.DialogDismissListener {
    final SummaryFragment outer;

    SummaryFragment$4(SummaryFragment summaryFragment) {
        outer = summaryFragment;
    }

    @Override
    public void onDismiss(int dismissCode) {
        // Only dismiss code 2 finishes the host activity, and only while the fragment is still
        // attached.
        if (dismissCode == 2) {
            if (outer.getActivity() != null &&
                    !outer.isDetached()) {
                outer.getActivity().finish();
            }
        }
    }
}
