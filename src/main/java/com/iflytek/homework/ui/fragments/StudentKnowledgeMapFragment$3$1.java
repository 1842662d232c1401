package com.iflytek.homework.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

class StudentKnowledgeMapFragment$3$1 implements ExceptionalSituationPromptView.OnPromptClickListener {
    final StudentKnowledgeMapFragment$3 this$0;

    StudentKnowledgeMapFragment$3$1(StudentKnowledgeMapFragment$3 this$1) {
        this.this$0 = this$1;
    }

    @Override
    public void promptClick() {
        // Refresh button on the empty-chapter prompt; requests mastery data again.
        this.this$0.this$0.loadStudentMastery();
    }
}
