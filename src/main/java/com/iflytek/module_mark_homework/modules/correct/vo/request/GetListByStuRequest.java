/*
 * Holds the parameters for requesting a homework's per-student marking lists for one class.
 * correctType selects direct scoring or revision scoring.
 */
package com.iflytek.module_mark_homework.modules.correct.vo.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetListByStuRequest extends BaseRequest {

    private String token;
    private String homeworkId;
    private String classId;
    private int correctType;

    /**
     * 批改类型：直接得分
     */
    public static final int TYPE_CORRECT = 1;
    /**
     * 批改类型：订正得分
     */
    public static final int TYPE_REVISAL = 2;

    /**
     * correctType should be TYPE_CORRECT (1) or TYPE_REVISAL (2); the constructor stores whatever
     * value it is given.
     */
    public GetListByStuRequest(String token, String homeworkId, String classId,
                               @GetListByStuType int correctType) {
        this.token = token;
        this.homeworkId = homeworkId;
        this.classId = classId;
        this.correctType = correctType;
    }

    /**
     * TYPE_CORRECT or TYPE_REVISAL
     */
    public @interface GetListByStuType {
    }
}
