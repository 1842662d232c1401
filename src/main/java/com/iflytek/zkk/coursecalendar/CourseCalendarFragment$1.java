/*
 * Gson type token for parsing a List<Long>, holding its enclosing CourseCalendarFragment.
 */
package com.iflytek.zkk.coursecalendar;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CourseCalendarFragment$1 extends TypeToken<List<Long>> {
  final CourseCalendarFragment this$0;

  CourseCalendarFragment$1(CourseCalendarFragment fragment) {
    this$0 = fragment;
  }
}
