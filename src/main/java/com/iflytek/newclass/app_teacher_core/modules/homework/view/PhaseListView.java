/*
 * View contract for a screen that lists phases together with their subjects, and reports when
 * reading them fails.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoPhase;

import java.util.ArrayList;

public interface PhaseListView extends IAddPresenterView {

    /**
     * 显示学段、学科
     * */
    void showPhases(ArrayList<DaoPhase> daoPhases);

    /**
     * 數據讀取出错
     * */
    void showError(String msg);

}
