package com.iflytek.supervision.ui.main;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.supervision.ui.main.controller.NetworkDelegate;
import com.iflytek.supervision.ui.main.model.SupervisionFilterItem;

import java.util.List;

class SupervisionPresenter$1 implements NetworkDelegate.OnGradeAndSubjectRequestCallback {
    final SupervisionPresenter presenter;

    SupervisionPresenter$1(SupervisionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStartLoading() {
        if(presenter.getView() != null){
            presenter.getView().showLoading();
        }
    }

    @Override
    public void onSuccess(List<SupervisionFilterItem.Year> years, List<SupervisionFilterItem.SupervisionGradeInfo> gradeInfos) {
        presenter.years = years;
        presenter.gradeCode = gradeInfos.get(0).gradeCode;
        if (!CollectionUtils.isEmpty(gradeInfos.get(0).subjects)) {
            presenter.subjectCode = gradeInfos.get(0).subjects.get(0).subjectCode;
        }
        presenter.applySchoolYear(presenter.years.get(0).year);
        presenter.gradeInfos = gradeInfos;
        if(presenter.getView() != null){
            presenter.getView().showYearSpinner(presenter.years);
            presenter.getView().showGradeSpinner(presenter.gradeInfos);
            presenter.getView().showSubjectSpinner(presenter.gradeInfos.get(0).subjects);
            presenter.getView().showDate(presenter.formatRange(presenter.startDate, presenter.endDate));

            presenter.refreshWeb();
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if(presenter.getView() != null){
            presenter.getView().showErrorView();
        }
    }
}
