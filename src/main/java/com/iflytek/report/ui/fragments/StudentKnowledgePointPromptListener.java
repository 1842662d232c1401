/*
 * When the prompt view is clicked, the weak-spot request runs again through
 * fragment.loadWeakSpots().
 */
package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

class StudentKnowledgePointPromptListener implements ExceptionalSituationPromptView.OnPromptClickListener{

        final StudentKnowledgePointFragment fragment;

        StudentKnowledgePointPromptListener(StudentKnowledgePointFragment fragment1) {
            fragment = fragment1;
        }

        @Override
        public void promptClick() {
            fragment.loadWeakSpots();
        }
    }
