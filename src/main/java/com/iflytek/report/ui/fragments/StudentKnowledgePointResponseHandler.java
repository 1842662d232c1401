/*
 * Callback for the weak-spot request. Both outcomes hide the fragment's prompt view first. Success
 * hands the response text to parseWeakSpots, and failure calls showLoadError.
 */
package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.network.BaseResponseHandler;

class StudentKnowledgePointResponseHandler implements BaseResponseHandler.CommonHandler {
    final StudentKnowledgePointFragment fragment;

        StudentKnowledgePointResponseHandler(StudentKnowledgePointFragment fragment1) {
            fragment = fragment1;
        }

        @Override
        public void onSuccess(Object responseObj) {
            fragment.promptView.hide();
            // Requires a non-null response, since calling toString on null throws.
            fragment.parseWeakSpots(responseObj.toString());
        }

        @Override
        public void onFailed(int statusCode, String responseString) {
            fragment.promptView.hide();
            fragment.showLoadError();
        }
    }
