package com.iflytek.homework.ui.fragments;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.homework.R;
import com.iflytek.homework.model.ClassMapCategoryInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the category tree load; failure shows a retryable error in place of the outer content.
 */
class ClassKnowledgeMapFragment$2 implements BaseResponseHandler.CommonHandler {
  final ClassKnowledgeMapFragment fragment;

  ClassKnowledgeMapFragment$2(ClassKnowledgeMapFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onFailed(int code, String message) {
    this.fragment.outPrompt.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
    // 8 is View.GONE, so the outer content leaves the layout while the prompt shows.
    this.fragment.outContentView.setVisibility(8);
    this.fragment.outPrompt.showWithButtonListener(message, R.drawable.excepion_network_error, "刷新", new ClassKnowledgeMapFragment$2$1(this));
  }
  
  @Override
  public void onSuccess(Object result) {
    this.fragment.outPrompt.hide();
    // A null or non-string result loads nothing, and the prompt stays hidden.
    if (result != null && result instanceof String)
      try {
        JSONObject bookChapters = (new JSONObject(result.toString())).getJSONObject("bookChapters");
        this.fragment.bookVersionText.setText(bookChapters.getString("name"));
        JSONArray books = bookChapters.getJSONArray("books");
        this.fragment.courseCode = bookChapters.getString("code");
        // New collections each time, so a retry does not add to the previous tree.
        this.fragment.categories = new ArrayList();
        this.fragment.categoryMap = new HashMap();
        // parseCategories must fill both collections before they are handed to the tree view.
        this.fragment.parseCategories(books.toString(), 0);
        this.fragment.catalogTreeView.setCategories(this.fragment.categoryMap, this.fragment.categories, true, 0, 0);
        // The map is only loaded automatically when at least three entries exist. It starts from
        // index 2 as a chapter.
        if (this.fragment.categories.size() > 2) {
          this.fragment.nodeCode = ((ClassMapCategoryInfo)this.fragment.categories.get(2)).getCode();
          this.fragment.bookCode = ((ClassMapCategoryInfo)this.fragment.categories.get(2)).getBookCode();
          this.fragment.categoryType = "chapter";
          this.fragment.loadKnowledgeMap();
          return;
        } 
      } catch (Exception exception) {
        exception.printStackTrace();
      }  
  }
}
