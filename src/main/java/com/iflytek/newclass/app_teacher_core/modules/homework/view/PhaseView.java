/*
 * View contract for editing phase and subject filters. It shows the phases and reports read
 * errors, save errors, and when the filters have been saved.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoPhase;

import java.util.ArrayList;

public interface PhaseView extends IAddPresenterView {

    /**
     * 显示学段、学科
     * */
    void showPhases(ArrayList<DaoPhase> daoPhases);

    /**
     * 數據讀取出错
     * */
    void showError(String msg);

    /**
     * Toast 提示
     * */
    void showSaveFiltersError(String msg);

    /**
     * 显示加载
     * */
    void onFiltersSaved();

}
