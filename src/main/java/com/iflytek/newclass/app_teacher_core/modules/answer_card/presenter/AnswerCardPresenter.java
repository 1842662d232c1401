/*
 * Binds an AnswerCardView to the base presenter; it adds no requests or methods of its own.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card.presenter;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.view.AnswerCardView;

public class AnswerCardPresenter extends BasePresenter<AnswerCardView> {

    public AnswerCardPresenter(AnswerCardView view) {
        super(view);
    }

}
