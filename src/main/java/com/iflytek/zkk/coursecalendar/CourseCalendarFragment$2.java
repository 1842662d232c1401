/*
 * Gson type token for parsing a LessionBean, holding its enclosing CourseCalendarFragment.
 */
package com.iflytek.zkk.coursecalendar;

import com.google.gson.reflect.TypeToken;
import com.iflytek.zkk.model.LessionBean;

class CourseCalendarFragment$2 extends TypeToken<LessionBean> {
  final CourseCalendarFragment this$0;

  CourseCalendarFragment$2(CourseCalendarFragment fragment) {
    this$0 = fragment;
  }
}
