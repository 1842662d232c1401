/*
 * Carries the token, homework id and student id for the report request; the presenter sends its
 * getParams() output.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class StuReportRequest extends BaseRequest {

    private String token;
    private String hwId;
    private String stuId;

    public StuReportRequest( String token, String hwId, String stuId){
        this.token=token;
        this.hwId=hwId;
        this.stuId=stuId;
    }

}
