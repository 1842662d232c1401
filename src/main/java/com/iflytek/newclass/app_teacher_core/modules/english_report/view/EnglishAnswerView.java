/*
 * Callback contract for a screen that shows an English answer result: showAnswer receives the
 * loaded EnglishAnswerResponse and showError receives an error message.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.vo.EnglishAnswerResponse;

public interface EnglishAnswerView extends IAddPresenterView {
    /**
     * @param answer Abstract方法,用于答案显示
     */
    void showAnswer(EnglishAnswerResponse answer);

    /**
     * @param showError 错误返回
     */
    void showError(String showError);
}
