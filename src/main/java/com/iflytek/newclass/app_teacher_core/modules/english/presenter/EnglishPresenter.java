/*
 * Presenter tied to an EnglishBaseView that declares no requests or callbacks of its own and keeps
 * only what BasePresenter supplies.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.modules.english.view.EnglishBaseView;

public class EnglishPresenter extends BasePresenter<EnglishBaseView> {
    public EnglishPresenter(EnglishBaseView baseView) {
        super(baseView);
    }
}
