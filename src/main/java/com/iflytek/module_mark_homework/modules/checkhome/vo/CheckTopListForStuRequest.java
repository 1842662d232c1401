/*
 * Carries the token, the homework id, the student-homework id and a correction type for a request.
 * All four values are set once in the constructor.
 */
package com.iflytek.module_mark_homework.modules.checkhome.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.module_mark_homework.modules.correct.vo.request.GetListByStuRequest;

public class CheckTopListForStuRequest extends BaseRequest {

    private String token;

    private String homeworkId;

    private String stuHwId;

    private int correctType;

    /**
     * correctType is limited to GetListByStuType values by annotation only.
     */
    public CheckTopListForStuRequest(String token, String homeworkId, String stuHwId, @GetListByStuRequest.GetListByStuType int correctType) {
        this.token = token;
        this.homeworkId = homeworkId;
        this.stuHwId = stuHwId;
        this.correctType = correctType;
    }

}
