/*
 * Carries a class id and an after-class homework id as a report request.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class ClassIcReportRequest extends BaseRequest{
    private String classId;		//班级id
    private String hwId;		//课后作业id
    /**
     * Arguments come homework id first, then class id, the reverse of the field order.
     */
    public ClassIcReportRequest(String hwId, String classId) {
        this.classId = classId;
        this.hwId = hwId;
    }
}
