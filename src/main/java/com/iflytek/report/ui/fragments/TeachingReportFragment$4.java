package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.TbsWebView;
import com.tencent.smtt.sdk.WebView;

class TeachingReportFragment$4 implements TbsWebView.OnPageStartedListener {
    final TeachingReportFragment outer;

    TeachingReportFragment$4(TeachingReportFragment teachingReportFragment) {
        outer = teachingReportFragment;
    }

    @Override
    public void pageStarted(WebView webView) {
        // Every page load, reloads included, covers the page with the loading prompt.
        if (outer.promptView != null) {
            outer.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }
}
