/*
 * Observer that refreshes the enclosing fragment's empty view on every data change.
 */
package com.iflytek.zkk.coursecalendar;

import android.database.DataSetObserver;

class CourseCalendarFragment$4 extends DataSetObserver {
  final CourseCalendarFragment this$0;

  CourseCalendarFragment$4(CourseCalendarFragment fragment) {
    this$0 = fragment;
  }

  public void onChanged() {
    this.this$0.updateEmptyView();
  }
}
