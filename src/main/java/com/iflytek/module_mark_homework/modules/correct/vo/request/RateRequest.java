/*
 * Carries the token, homework, class and revise score parameters for reading and saving a
 * homework's revision rate.
 */
package com.iflytek.module_mark_homework.modules.correct.vo.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class RateRequest extends BaseRequest {

    private String token;
    private String homeworkId;
    private String classId;
    private String reviseScore;

    /**
     * getRate passes null for classId and reviseScore, while setRate fills all four.
     */
    public RateRequest(String token, String homeworkId, String classId, String reviseScore) {
        this.token = token;
        this.homeworkId = homeworkId;
        this.classId = classId;
        this.reviseScore = reviseScore;
    }

}
