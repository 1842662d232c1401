/*
 * Retry handler for the fragment's prompt view. A tap on the empty or error prompt reloads the
 * knowledge points through the same refreshKnowledgePoints call the callbacks use.
 */
package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

class PromptRetryListener implements ExceptionalSituationPromptView.OnPromptClickListener {
    final KnowledgePointDetailFragment fragment;

    PromptRetryListener(KnowledgePointDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void promptClick() {
        fragment.refreshKnowledgePoints();
    }
}
