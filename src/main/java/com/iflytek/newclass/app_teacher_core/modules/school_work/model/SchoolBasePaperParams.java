/*
 * Holds a paper id, a paper name and an integer hwType, all set once by the constructor, with no
 * getters or setters.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model;

public class SchoolBasePaperParams {

    private String paperId;
    private String paperName;
    private int hwType;

    public SchoolBasePaperParams(String paperId, String paperName, int hwType) {
        this.paperId = paperId;
        this.paperName = paperName;
        this.hwType = hwType;
    }
}
