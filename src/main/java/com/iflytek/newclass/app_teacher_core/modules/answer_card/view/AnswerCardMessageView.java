/*
 * View contract through which a presenter shows a title and a message.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface AnswerCardMessageView extends IAddPresenterView
{
    void showTitle(String title);
    void showMessage(String message);
}
