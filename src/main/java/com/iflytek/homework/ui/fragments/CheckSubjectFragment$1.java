package com.iflytek.homework.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping a student row selects that student by list position, always passing false as the second
 * flag.
 */
class CheckSubjectFragment$1 implements AdapterView.OnItemClickListener {
  final CheckSubjectFragment fragment;

  CheckSubjectFragment$1(CheckSubjectFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    this.fragment.selectStudent(position, false);
  }
}
