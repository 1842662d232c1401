/*
 * Holds the token and the homework, class and question ids for the per-question mistake query; the
 * presenter sends them through the inherited getParams.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_error_info.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class StuErrorRequest extends BaseRequest {

    private String token;
    private String hwId;
    private String classId;
    private String questionId;

    /**
     * Arguments go token, hwId, classId, questionId, so callers pass classId before questionId.
     */
    public StuErrorRequest(String token, String hwId, String classId, String questionId) {
        this.token = token;
        this.hwId = hwId;
        this.questionId = questionId;
        this.classId = classId;
    }
}
