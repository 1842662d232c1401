/*
 * Empty view contract that adds nothing to IAddPresenterView.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface AnswerCardView extends IAddPresenterView
{
}
