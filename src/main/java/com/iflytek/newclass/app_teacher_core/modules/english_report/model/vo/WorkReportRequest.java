/*
 * Request object holding the token, homework id and class id for a work-report call; the
 * constructor stores all three unchanged.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class WorkReportRequest extends BaseRequest {

    private String token;
    private String hwId;
    private String classId;

    public WorkReportRequest(String token, String hwId, String classId) {
        this.token = token;
        this.hwId = hwId;
        this.classId = classId;
    }
}
