/*
 * Carries the homework id and class id for the request that loads each student's situation in one
 * class.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class IRStuSituationRequest extends BaseRequest {
    private String hwId; // 作业Id
    private String classId; // 班级Id

    public IRStuSituationRequest(String hwId, String classId) {
        this.hwId = hwId;
        this.classId = classId;
    }
}
