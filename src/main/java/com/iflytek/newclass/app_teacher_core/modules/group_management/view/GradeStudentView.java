/*
 * Callbacks for a screen that adds students to a grade: it gets progress, grade lists, a single
 * grade, students per grade, completion of an add, and two separate error paths.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;

import java.util.ArrayList;

public interface GradeStudentView extends IAddPresenterView {

    void showProgress();

    void onStudentsAdded();

    void showGrades(ArrayList<GradeInfo> grades);

    void showError(ApiException e);

    void showLoadError(ApiException e);

    void showGrade(GradeInfo grade);

    /**
     * Students come with the id of their grade, so the screen can match the result to the grade it
     * requested.
     */
    void showStudentsFor(String gradeId, ArrayList<StudentInfo> studentInfos);
}
