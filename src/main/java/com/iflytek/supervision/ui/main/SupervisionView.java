/*
 * Declares the callbacks the supervision screen implements: loading, error and empty prompts,
 * filling the year, grade and subject spinners, showing the date, loading the web page for a set
 * of filters, and reacting when the date picker closes.
 */
package com.iflytek.supervision.ui.main;

import com.iflytek.app.framework.mvp.MvpView;
import com.iflytek.supervision.ui.main.model.SupervisionFilterItem;

import java.util.List;

interface SupervisionView extends MvpView{
    void showLoading();
    void showYearSpinner(List<SupervisionFilterItem.Year> years);
    void showGradeSpinner(List<SupervisionFilterItem.SupervisionGradeInfo> gradeInfos);
    void showSubjectSpinner(List<SupervisionFilterItem.SubjectInfo> subjectInfos);
    void showDate(String date);

    void loadWeb(String year, String grade, String subject, String startDate, String endDate);

    void onDatePickerDismiss();

    void showErrorView();

    void showNoClassView();
}
