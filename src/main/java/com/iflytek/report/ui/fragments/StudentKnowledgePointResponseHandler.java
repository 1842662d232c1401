package com.iflytek.report.ui.fragments;

import android.view.View;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import java.util.ArrayList;

class StudentKnowledgePointResponseHandler implements BaseResponseHandler.CommonHandler {
    final StudentKnowledgePointFragment fragment;

        StudentKnowledgePointResponseHandler(StudentKnowledgePointFragment fragment1) {
            fragment = fragment1;
        }

        @Override
        public void onSuccess(Object responseObj) {
            // responseObj must be non-null, since toString is called on it.
            fragment.promptView.hide();
            fragment.parseWeakSpots(responseObj.toString());
        }

        @Override
        public void onFailed(int statusCode, String responseString) {
            fragment.promptView.hide();
            // The list and the notice are cleared before the network-error prompt, so stale items
            // are not left under it.
            fragment.knowledgePointAdapter.setItems(new ArrayList());
            fragment.noticeLayout.setVisibility(View.GONE);
            fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        }
    }
