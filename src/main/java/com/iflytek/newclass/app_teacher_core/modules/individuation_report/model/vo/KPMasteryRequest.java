/*
 * Carries the homework id and class id for the request that loads knowledge-point mastery for a
 * class.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class KPMasteryRequest extends BaseRequest {
    private String hwId; // 作业Id
    private String classId;

    public KPMasteryRequest(String hwId, String classId) {
        this.hwId = hwId;
        this.classId = classId;
    }

}
