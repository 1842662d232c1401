/*
 * Response body of the student English report, which StuReportPresenter passes whole to the view
 * when result is present.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.StuReportModel;

public class StuEnglishReportResponse extends BaseResponse {
    public StuReportModel result;
}
