/*
 * Request parameters for listing a homework's students within one class. correctType defaults to
 * 1, and no shown code changes it.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class HomeworkListByStuRequest extends BaseRequest {
    private String homeworkId;
    private String classId;
    private int correctType = 1;

    public HomeworkListByStuRequest(String homeworkId, String classId) {
        this.homeworkId = homeworkId;
        this.classId = classId;
    }
}
