/*
 * Handles the knowledge-map request result. On failure it hides the map and shows a network-error
 * prompt whose button reloads the map. On success it clears the prompt, then parses and renders
 * the map.
 */
package com.iflytek.homework.ui.fragments;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.homework.R;

class ClassKnowledgeMapFragment$3 implements BaseResponseHandler.CommonHandler {
  final ClassKnowledgeMapFragment fragment;

  ClassKnowledgeMapFragment$3(ClassKnowledgeMapFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onFailed(int code, String message) {
    this.fragment.inPrompt.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
    // 8 is View.GONE, so the hidden map takes up no layout space while the prompt shows.
    this.fragment.mapView.setVisibility(8);
    this.fragment.inPrompt.showWithButtonListener(message, R.drawable.excepion_network_error, "刷新", new ClassKnowledgeMapFragment$3$1(this));
  }
  
  @Override
  public void onSuccess(Object result) {
    this.fragment.inPrompt.hide();
    // Parsing must come before renderMap; a null or non-string result leaves the prompt hidden and
    // draws nothing.
    if (result != null && result instanceof String) {
      this.fragment.parseMapData(result.toString());
      this.fragment.renderMap();
    } 
  }
}
