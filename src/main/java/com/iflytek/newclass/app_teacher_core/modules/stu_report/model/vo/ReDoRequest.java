/*
 * Request body asking the server to let a student redo a homework, holding the teacher token,
 * homework id and student id.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class ReDoRequest extends BaseRequest {
    //老师网络token
    private String token;
    //作业id
    private String hwId;
    //学生id
    private String studentId;

    public ReDoRequest(String token, String hwId, String studentId) {
        this.token = token;
        this.hwId = hwId;
        this.studentId = studentId;
    }
}
