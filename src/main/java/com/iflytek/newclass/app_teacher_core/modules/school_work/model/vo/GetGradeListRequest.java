/*
 * A request for the grade-list call whose only field is the user token, built on BaseRequest.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetGradeListRequest extends BaseRequest {


    /**
     * token : string
     */

    private String token;

    public GetGradeListRequest(String token) {
        this.token = token;
    }
}
