/*
 * Callbacks for the group management screen, which loads grades, class sources and students and
 * then saves or deletes groups. Progress, empty, warning and message callbacks drive the screen
 * state.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassSourceInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;

import java.util.ArrayList;

public interface GroupView extends IAddPresenterView {

    void showProgress();

    void hideProgress();

    void showGrades(ArrayList<GradeInfo> grades);

    void showError(ApiException e);

    void showLoadError(ApiException e);

    void showClassSources(ArrayList<ClassSourceInfo> classSources);

    void showStudentsFor(String classId, ArrayList<StudentInfo> studentInfos);

    void showWarning(String message);

    void showEmpty();

    void showMessage(String message);

    /**
     * Save failures and delete failures each have their own callback apart from general and load
     * errors, so the screen can respond to each separately.
     */
    void showSaveError(ApiException e);

    void showDeleteError(ApiException e);

    void onAddStudentsSuccess();

    void onDeleteGroupSuccess();
}
