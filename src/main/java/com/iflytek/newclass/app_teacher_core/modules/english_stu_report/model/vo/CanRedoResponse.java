/*
 * Response body of the redo check; result carries the flag that CanRedoPresenter forwards to its
 * view.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.CanRedoModel;

public class CanRedoResponse extends BaseResponse {
    public CanRedoModel result;
}
