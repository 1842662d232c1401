/*
 * Forwards the position of a tapped list row to the fragment's selectTopic, so the row index also
 * serves as the topic index.
 */
package com.iflytek.homework.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

class CheckSubjectFragment$2 implements AdapterView.OnItemClickListener {
  final CheckSubjectFragment fragment;

  CheckSubjectFragment$2(CheckSubjectFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    this.fragment.selectTopic(position);
  }
}
