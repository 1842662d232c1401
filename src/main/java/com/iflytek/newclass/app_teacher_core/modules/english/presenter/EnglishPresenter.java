package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.modules.english.view.EnglishView;

/**
 * Holds only the view and sends no requests of its own.
 */
public class EnglishPresenter extends BasePresenter<EnglishView> {
    public EnglishPresenter(EnglishView baseView) {
        super(baseView);
    }
}
