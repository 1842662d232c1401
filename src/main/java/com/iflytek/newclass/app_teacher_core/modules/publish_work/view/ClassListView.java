/*
 * View callbacks for loading the class list: onClassesLoaded gets the response and a refresh flag,
 * and onClassesError gets the error message.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.ClassResponse;

/**
 * @className: ClassListView
 * @classDescription: 班级列表视图
 */
public interface ClassListView extends IAddPresenterView {
    void onClassesLoaded(ClassResponse response, boolean refresh);
    void onClassesError(String errorMsg);
}
