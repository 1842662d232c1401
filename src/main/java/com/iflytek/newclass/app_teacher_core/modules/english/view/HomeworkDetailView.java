/*
 * Callback interface for a view that shows English homework detail: showHomeworkDetail gets the
 * response, and onHomeworkError gets an API failure.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.GetEnglishHomeworkDetailResponse;

public interface HomeworkDetailView extends IAddPresenterView {

    void showHomeworkDetail(GetEnglishHomeworkDetailResponse response);
    void onHomeworkError(ApiException error);
}
