/*
 * Request carrying a homework id and a student id. Both are fixed by the constructor, and the
 * class has no getters or setters.
 */
package com.iflytek.module_mark_homework.modules.checkhome.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SetStuHomeworkRedoRequest extends BaseRequest {
    private String homeworkId;
    private String studentId;

    public SetStuHomeworkRedoRequest(String homeworkId, String studentId) {
        this.homeworkId = homeworkId;
        this.studentId = studentId;
    }
}
