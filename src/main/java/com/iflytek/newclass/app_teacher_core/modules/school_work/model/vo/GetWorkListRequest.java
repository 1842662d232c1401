/*
 * A paged request for the work list. It carries the token, a page index and page size, and school,
 * subject, phase and grade codes. It also carries paper type, paper resource, catalog and
 * supplementary filters.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetWorkListRequest extends BaseRequest {


    /**
     * token : string
     * pageIndex : 0
     * pageSize : 0
     * schoolId : string
     * subjectCode : string
     * phaseCode : string
     * gradeCode : string
     * paperType : string
     * paperResource : string
     * catalog : string
     * supplementary : string
     */

    private String token;
    /**
     * Stored as given with no bounds check; this and pageSize are ints, and every other field is a
     * String.
     */
    private int pageIndex;
    private int pageSize;
    private String schoolId;
    private String subjectCode;
    private String phaseCode;
    private String gradeCode;
    private String paperType;
    private String paperResource;
    private String catalog;
    private String supplementary;

    /**
     * Eleven parameters: nine Strings and two ints. Swapping any two adjacent String filters, such
     * as paperType and paperResource, still compiles, so callers must follow this order.
     */
    public GetWorkListRequest(String token, int pageIndex, int pageSize, String schoolId, String subjectCode, String phaseCode, String gradeCode, String paperType, String paperResource, String catalog, String supplementary) {
        this.token = token;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.schoolId = schoolId;
        this.subjectCode = subjectCode;
        this.phaseCode = phaseCode;
        this.gradeCode = gradeCode;
        this.paperType = paperType;
        this.paperResource = paperResource;
        this.catalog = catalog;
        this.supplementary = supplementary;
    }
}
