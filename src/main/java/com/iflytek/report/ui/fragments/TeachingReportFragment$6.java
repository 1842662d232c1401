package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.TbsWebView;
import com.tencent.smtt.sdk.WebView;

class TeachingReportFragment$6 implements TbsWebView.OnReceivedErrorListener {
    final TeachingReportFragment outer;

    TeachingReportFragment$6(TeachingReportFragment teachingReportFragment) {
        outer = teachingReportFragment;
    }

    @Override
    public void receivedError(WebView webView, int errorCode, String description) {
        // On error the loading prompt is only hidden. No error view is shown and nothing is
        // retried.
        if (outer.promptView != null) {
            outer.promptView.hide();
        }
    }
}
