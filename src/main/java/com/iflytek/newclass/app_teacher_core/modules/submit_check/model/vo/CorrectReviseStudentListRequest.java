/*
 * Request for the correct/revise student list of one homework in one class; the presenter sends
 * request.getParams() to the API.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * des: 批改和订正的学生列表
 */
public class CorrectReviseStudentListRequest extends BaseRequest {

    /**
     * 作业ID
     */
    private String hwId;
    /**
     * 班级ID
     */
    private String classId;


    public CorrectReviseStudentListRequest(String hwId, String classId) {
        this.hwId = hwId;
        this.classId = classId;
    }
}
