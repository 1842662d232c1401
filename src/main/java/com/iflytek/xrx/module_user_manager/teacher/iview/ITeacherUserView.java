/*
 * Callbacks a view implements to learn when the teacher user request starts, succeeds with its
 * response, or fails with a message.
 */
package com.iflytek.xrx.module_user_manager.teacher.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.TeacherUserResponse;

public interface ITeacherUserView extends IAddPresenterView {
  void onTeacherUserStart();
  void onTeacherUserSuccess(TeacherUserResponse teacherUserModel);
  void onTeacherUserError(String error);
}
