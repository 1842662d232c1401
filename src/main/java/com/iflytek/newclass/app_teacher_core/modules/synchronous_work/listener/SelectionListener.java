/*
 * Callback interface with one method that receives a boolean changed flag.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.listener;

public interface SelectionListener {

   void onSelectedChanged(boolean changed);
}
