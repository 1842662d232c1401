package com.iflytek.homework.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

/**
 * Retry on the outer network-error prompt, which calls loadCategories again.
 */
class ClassKnowledgeMapFragment$2$1 implements ExceptionalSituationPromptView.OnPromptClickListener {
  final ClassKnowledgeMapFragment$2 handler;

  ClassKnowledgeMapFragment$2$1(ClassKnowledgeMapFragment$2 handler) {
    this.handler = handler;
  }
  
  @Override
  public void promptClick() {
    this.handler.fragment.loadCategories();
  }
}
