/*
 * Response body for a work-report request; BaseResponse supplies the status check and result
 * carries the parsed WorkReportModel.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.WorkReportModel;

public class EnglishWorkReportResponse extends BaseResponse {
    public WorkReportModel result;
}
