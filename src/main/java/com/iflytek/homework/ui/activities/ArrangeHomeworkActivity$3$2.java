package com.iflytek.homework.ui.activities;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

class ArrangeHomeworkActivity$3$2
        implements ExceptionalSituationPromptView.OnPromptClickListener
{
    final ArrangeHomeworkActivity$3 this$1;

    ArrangeHomeworkActivity$3$2(ArrangeHomeworkActivity$3 handler) {
        this.this$1 = handler;
    }

    @Override
    public void promptClick() {
        // The retry button on the error prompt reloads the class list from the start.
        this.this$1.this$0.loadClazzList();
    }
}
