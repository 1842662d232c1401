/*
 * Request parameters naming one homework and one student homework. correctType defaults to 1, and
 * no shown code changes it.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class CheckTopListForStuRequest extends BaseRequest {
    private String homeworkId;
    private String stuHwId;
    private int correctType = 1;

    public CheckTopListForStuRequest(String homeworkId, String stuHwId) {
        this.homeworkId = homeworkId;
        this.stuHwId = stuHwId;
    }
}
