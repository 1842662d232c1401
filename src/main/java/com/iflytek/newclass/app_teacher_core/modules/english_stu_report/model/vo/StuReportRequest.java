/*
 * Request parameters for one student's English report, identified by token, homework id and
 * student homework id; StuReportPresenter sends its parameters unchanged.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class StuReportRequest extends BaseRequest {
    private String token;
    private String hwId;
    private String stuHwId;

    public StuReportRequest(String token,String hwId,String stuHwId) {
        this.token = token;
        this.hwId = hwId;
        this.stuHwId = stuHwId;
    }
}
