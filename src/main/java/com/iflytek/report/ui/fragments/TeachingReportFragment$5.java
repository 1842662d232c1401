package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.TbsWebView;
import com.tencent.smtt.sdk.WebView;

class TeachingReportFragment$5 implements TbsWebView.OnPageFinishedListener {
    final TeachingReportFragment outer;

    TeachingReportFragment$5(TeachingReportFragment teachingReportFragment) {
        outer = teachingReportFragment;
    }

    @Override
    public void pageFinished(WebView webView) {
        // Each finished load requests the phase conditions again, which reopens the selector, then
        // the prompt is hidden.
        if (outer.promptView != null) {
            outer.loadPhaseConditions();
            outer.promptView.hide();
        }
    }
}
