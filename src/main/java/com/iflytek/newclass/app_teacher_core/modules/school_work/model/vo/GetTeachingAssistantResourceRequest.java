/*
 * Carries the token with book, resource, grade, phase and subject codes for a teaching-assistant
 * resource lookup, built on BaseRequest.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetTeachingAssistantResourceRequest extends BaseRequest {


    /**
     * token : string
     * bookCode : string
     * resourceCode : string
     * gradeCode : string
     * phaseCode : string
     * subjectCode : string
     */

    private String token;
    private String bookCode;
    private String resourceCode;
    private String gradeCode;
    private String phaseCode;
    private String subjectCode;

    /**
     * Six String parameters in the order token, bookCode, resourceCode, gradeCode, phaseCode,
     * subjectCode. The compiler cannot catch a swap, so callers must match this order exactly.
     */
    public GetTeachingAssistantResourceRequest(String token, String bookCode, String resourceCode, String gradeCode, String phaseCode, String subjectCode) {
        this.token = token;
        this.bookCode = bookCode;
        this.resourceCode = resourceCode;
        this.gradeCode = gradeCode;
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
    }
}
