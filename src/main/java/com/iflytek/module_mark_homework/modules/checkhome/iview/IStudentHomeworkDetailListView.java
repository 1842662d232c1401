/*
 * View callbacks around a detail-list load: a start notice, a success callback with the parsed
 * response, and an error callback that carries no details.
 */
package com.iflytek.module_mark_homework.modules.checkhome.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.module_mark_homework.modules.checkhome.model.vo.StudentHomeworkDetailListResponse;

public interface IStudentHomeworkDetailListView extends IAddPresenterView {
    void onStudentHomeworkDetailListStart();

    void onStudentHomeworkDetailListSuccess(StudentHomeworkDetailListResponse studentHomeworkDetailListResponse);

    void onStudentHomeworkDetailListError();
}
