/*
 * Callbacks for a screen that lists grades and removes students from them, covering progress,
 * results, completed removals and failures.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;

import java.util.ArrayList;

public interface GradeView extends IAddPresenterView {

    void showProgress();

    void onStudentsRemoved();

    /**
     * The catalog id comes with the grades, so the screen can place them under the catalog they
     * belong to.
     */
    void showGradesFor(String catalogId, ArrayList<GradeInfo> grades);

    void showError(ApiException e);

    void showGrade(GradeInfo grade);
}
