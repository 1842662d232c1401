/*
 * Request parameters for fetching homework detail for several students at once, with their ids
 * carried in single String fields plus a homework type.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class StudentHomeworkDetailListRequest extends BaseRequest {
    private String homeworkId;
    private String stuHwIds;
    private String stuIds;
    private int hwType;
    private int correctType = 1;

    public StudentHomeworkDetailListRequest(String homeworkId, String stuHwIds, String stuIds, int hwType) {
        this.homeworkId = homeworkId;
        this.stuHwIds = stuHwIds;
        this.stuIds = stuIds;
        this.hwType = hwType;
        // This assigns the field to itself, so correctType keeps its initial value of 1.
        this.correctType = correctType;
    }
}
