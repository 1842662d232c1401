/*
 * Pairs a study resource type name with its code. Both fields carry @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still writes them when this object sits under an exposed
 * field, as Topic.studyResTypeDesc does.
 */
package com.iflytek.ztf.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A study resource type (name and code) a topic can be adopted as.
 */
public class StudyResTypeDesc implements Serializable {
    @Expose
    private String studyResourceType;
    @Expose
    private String studyResourceTypeCode;

    public String getStudyResourceType() {
        return studyResourceType;
    }

    public void setStudyResourceType(String studyResourceType) {
        this.studyResourceType = studyResourceType;
    }

    public String getStudyResourceTypeCode() {
        return studyResourceTypeCode;
    }

    public void setStudyResourceTypeCode(String studyResourceTypeCode) {
        this.studyResourceTypeCode = studyResourceTypeCode;
    }
}
