/*
 * Request body for fetching one student's correction report, carrying the teacher token, synced
 * homework key, homework id, class id and student id.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class StuReportRequest extends BaseRequest {
    //老师网络token
    private String token;
    //同步作业主键id
    private String stuHwId;
    //作业id
    private String hwId;
    //班级id
    private String classId;
    //学生id
    private String stuId;

    /**
     * All five values are stored as given, without checks.
     */
    public StuReportRequest(String token, String stuHwId, String hwId, String classId, String stuId) {
        this.token = token;
        this.stuHwId = stuHwId;
        this.hwId = hwId;
        this.classId = classId;
        this.stuId = stuId;
    }
}
