/*
 * Carries the student id, that student's homework id and the homework id for the request that
 * loads one student's adaptive report.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class StuAdaptiveReportRequest extends BaseRequest {
    private String stuId;
    private String stuHwId;
    private String hwId;

    public StuAdaptiveReportRequest(String stuId, String stuHwId, String hwId) {
        this.stuId = stuId;
        this.stuHwId = stuHwId;
        this.hwId = hwId;
    }
}
