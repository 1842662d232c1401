/*
 * Callbacks for a screen that shows one grade: it receives either the loaded GradeInfo or the
 * ApiException that stopped the load.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;

public interface GradeDetailView extends IAddPresenterView {

    void showGrade(GradeInfo grade);

    void showError(ApiException e);
}
