/*
 * Carries the homework id and class id for the request that lists which students of a class have
 * submitted.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SubmitInfoRequest extends BaseRequest {
    private String hwId; // 作业Id
    private String classId; // 班级Id

    public SubmitInfoRequest(String hwId, String classId) {
        this.hwId = hwId;
        this.classId = classId;
    }
}
