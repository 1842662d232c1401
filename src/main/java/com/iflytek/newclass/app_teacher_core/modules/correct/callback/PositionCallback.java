/*
 * Reports a click on a row by its position alone.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.callback;

public interface PositionCallback {
  void onItemClick(int position);
}
