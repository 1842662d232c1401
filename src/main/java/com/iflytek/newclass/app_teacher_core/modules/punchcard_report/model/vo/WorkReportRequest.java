/*
 * Request carrying a token, a homework id and a class id in private fields that only the
 * constructor assigns.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class WorkReportRequest extends BaseRequest {
    private String token;
    private String hwId;
    private String classId;

    public WorkReportRequest(String token, String hwId, String classId){
        this.token = token;
        this.hwId = hwId;
        this.classId = classId;
    }
}
