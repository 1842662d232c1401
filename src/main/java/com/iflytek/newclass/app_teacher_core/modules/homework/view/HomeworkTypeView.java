/*
 * Defines what the homework type screen must show: the list of types, a filter bar built from a
 * phase and subject, a loading state, and two separate ways to report errors, one for loading and
 * one as a toast.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoPhase;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoSubject;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.HomewrokTypeModel;

import java.util.ArrayList;

public interface HomeworkTypeView extends IAddPresenterView {

    /**
     * 显示作业类型
     */
    void showTypes(ArrayList<HomewrokTypeModel> types);

    /**
     * 显示筛选条
     * */
    void showFilter(DaoPhase daoPhase, DaoSubject daoSubject);

    /**
     * 数据加载出错
     * */
    void showError(String msg);

    /**
     * Toast 提示
     * */
    void showTypesError(String msg);

    /**
     * 显示加载
     * */
    void showLoading();

}
