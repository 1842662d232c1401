/*
 * Callback contract for a screen that receives a loaded topic response, or an error message on
 * failure.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.TopicResponse;

public interface TopicView extends IAddPresenterView {
    public void onSuccess(TopicResponse response);
    public void onError(String message);
}
