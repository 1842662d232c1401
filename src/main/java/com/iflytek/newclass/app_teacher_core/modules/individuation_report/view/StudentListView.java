package com.iflytek.newclass.app_teacher_core.modules.individuation_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentListModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.IRStuSituationResponse;

import java.util.List;

/**
 * Contract for the student list screen: a loading state, an error tip, the list of selectable
 * students, and the class situation summary, which is delivered separately from the list.
 */
public interface StudentListView extends IAddPresenterView {
    void showLoading();

    void showError(String tip);

    void showStudentList(List<IRStudentListModel> studentList);

    void showSituation(IRStuSituationResponse.ResultBean reportSituation);
}
