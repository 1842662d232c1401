/*
 * Response wrapper whose public result field holds a WorkReportModel, the type
 * LearningStatusFragment displays.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.WorkReportModel;

public class PunchCardReportResponse extends BaseResponse{

    public WorkReportModel result ;
}
