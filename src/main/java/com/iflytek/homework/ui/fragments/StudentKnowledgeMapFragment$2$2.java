package com.iflytek.homework.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

class StudentKnowledgeMapFragment$2$2 implements ExceptionalSituationPromptView.OnPromptClickListener {
    final StudentKnowledgeMapFragment$2 this$0;

    StudentKnowledgeMapFragment$2$2(StudentKnowledgeMapFragment$2 this$1) {
        this.this$0 = this$1;
    }

    /**
     * Refresh button on the empty-student prompt; requests the student list again.
     */
    @Override
    public void promptClick() {
        this.this$0.this$0.loadStudentList();
    }
}
