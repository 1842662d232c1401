/*
 * View callbacks for the redo request: success gets the response plus a message string, and
 * failure gets only a message.
 */
package com.iflytek.module_mark_homework.modules.checkhome.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.module_mark_homework.modules.checkhome.model.vo.SetStuHomeworkRedoResponse;

public interface ISetStuHomeworkRedoView extends IAddPresenterView {
    void onSetStuHomeworkRedoSuccess(SetStuHomeworkRedoResponse response, String errorMsg);

    void onSetStuHomeworkRedoError(String errorMsg);
}
