package com.iflytek.supervision.ui.main;

import com.iflytek.report.ui.widget.calenderView.TimerDialog;

import java.util.Calendar;

class SupervisionPresenter$2 implements TimerDialog.OnSeletcedDateRange {
    final SupervisionPresenter presenter;

    SupervisionPresenter$2(SupervisionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDateRange(Calendar start, Calendar end) {
        if(start.compareTo(presenter.startDate) != 0 || end.compareTo(presenter.endDate) != 0){
            presenter.startDate = start;
            presenter.endDate = end;

            if(presenter.getView() != null){
                presenter.getView().showDate(presenter.formatRange(start, end));
            }
            presenter.refreshWeb();
        }
    }
}
