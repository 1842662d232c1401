/*
 * Carries the token plus school, phase, subject and grade codes for the school-work resource list.
 * GetResourceListPresenter builds it and sends its getParams() output.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetResourceListRequest extends BaseRequest {


    /**
     * token : string
     * schoolId : string
     * phaseCode : string
     * subjectCode : string
     * gradeCode : string
     */

    private String token;
    private String schoolId;
    private String phaseCode;
    private String subjectCode;
    private String gradeCode;

    /**
     * Parameters are in the order token, schoolId, phaseCode, subjectCode, gradeCode. This differs
     * from loadResourceList's order, so the presenter reorders its arguments; the same-typed
     * strings would compile even if swapped.
     */
    public GetResourceListRequest(String token, String schoolId, String phaseCode, String subjectCode, String gradeCode) {
        this.token = token;
        this.schoolId = schoolId;
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.gradeCode = gradeCode;
    }
}
