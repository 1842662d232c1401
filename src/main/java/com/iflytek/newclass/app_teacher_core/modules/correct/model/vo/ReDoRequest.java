/*
 * Request parameters naming one homework and one student; both are set once in the constructor,
 * and there are no setters.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class ReDoRequest extends BaseRequest {
    private String hwId;
    private String studentId;

    public ReDoRequest(String hwId, String studentId) {
        this.hwId = hwId;
        this.studentId = studentId;
    }
}
