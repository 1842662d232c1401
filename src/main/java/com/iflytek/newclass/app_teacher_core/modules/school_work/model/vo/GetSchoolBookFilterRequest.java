/*
 * A request for book filter options that carries the token with a phase code and a subject code.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetSchoolBookFilterRequest extends BaseRequest {


    /**
     * token : string
     * phaseCode : string
     * subjectCode : string
     */

    private String token;
    private String phaseCode;
    private String subjectCode;

    /**
     * All three arguments are Strings, so passing phaseCode and subjectCode in the wrong order
     * still compiles.
     */
    public GetSchoolBookFilterRequest(String token, String phaseCode, String subjectCode) {
        this.token = token;
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
    }
}
