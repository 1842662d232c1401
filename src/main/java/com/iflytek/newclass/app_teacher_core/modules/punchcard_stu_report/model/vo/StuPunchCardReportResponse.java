/*
 * Response body for the student punch-card report, with the parsed report model in result.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.model.StuReportModel;

public class StuPunchCardReportResponse extends BaseResponse {

    public StuReportModel result;
}
