/*
 * Response whose result carries an AnswerModel; when result is null,
 * AnswerStatusFragment.showAnswer only hides the loading state.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.AnswerModel;

public class PunchCardAnswerResponse extends BaseResponse{
    public AnswerModel result;
}
