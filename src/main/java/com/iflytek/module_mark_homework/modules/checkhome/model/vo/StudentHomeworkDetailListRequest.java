/*
 * Request object holding the token, the homework id, the student-homework id and student id
 * strings, the homework type and the correct type. All are fixed by the constructor, and the class
 * has no accessors.
 */
package com.iflytek.module_mark_homework.modules.checkhome.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.module_mark_homework.modules.correct.vo.request.GetListByStuRequest;

public class StudentHomeworkDetailListRequest extends BaseRequest {
    private String token;
    private String homeworkId;
    private String stuHwIds;
    private String stuIds;
    private int hwType;
    private int correctType;

    /**
     * correctType is annotated with GetListByStuRequest.GetListByStuType, the same type marker
     * that request declares.
     */
    public StudentHomeworkDetailListRequest(String token, String homeworkId, String stuHwIds, String stuIds, int hwType,
                                            @GetListByStuRequest.GetListByStuType int correctType) {
        this.token = token;
        this.homeworkId = homeworkId;
        this.stuHwIds = stuHwIds;
        this.stuIds = stuIds;
        this.hwType = hwType;
        this.correctType = correctType;
    }
}
