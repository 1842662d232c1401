package com.iflytek.supervision.ui.main;

import android.content.DialogInterface;

class SupervisionPresenter$3 implements DialogInterface.OnDismissListener {
    final SupervisionPresenter presenter;

    SupervisionPresenter$3(SupervisionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(presenter.getView() != null){
            presenter.getView().onDatePickerDismiss();
        }
    }
}
