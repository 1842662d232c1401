/*
 * Retry listener for the error prompt: a tap reaches the fragment through the outer response
 * handler and reloads the knowledge map.
 */
package com.iflytek.homework.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

class ClassKnowledgeMapFragment$3$1 implements ExceptionalSituationPromptView.OnPromptClickListener {
  final ClassKnowledgeMapFragment$3 handler;

  ClassKnowledgeMapFragment$3$1(ClassKnowledgeMapFragment$3 handler) {
    this.handler = handler;
  }
  
  @Override
  public void promptClick() {
    this.handler.fragment.loadKnowledgeMap();
  }
}
