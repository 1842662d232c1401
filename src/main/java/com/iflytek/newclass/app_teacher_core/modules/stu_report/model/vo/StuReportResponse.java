/*
 * Report reply; the presenter shows it only when isOK holds and result is non-null.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.StuReportModel;

public class StuReportResponse extends BaseResponse {
    //学生批改报告信息
    public StuReportModel result;
}
