/*
 * View contract for the homework detail screen: one callback receives the card-type detail
 * response, the other receives an error tip string.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vo.CardTypeHomeworkDetailResponse;

public interface HomeworkDetailView extends IAddPresenterView {

    void showCardTypeDetail(CardTypeHomeworkDetailResponse cardTypeHomeworkDetailResponse);

    void showError(String tips);

}
