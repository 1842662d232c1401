/*
 * Serializable bean of one subject, with its topic set id and a flag read through
 * isHasCmpAnalysis.
 */
package com.iflytek.app.framework.model;

import java.io.Serializable;

/**
 * A subject (code as in PhaseAndSubjectConstants, name).
 */
public class Subject implements Serializable {
    private String code;
    private String name;
    private String topicSetId;
    private boolean hasCmpAnalysis;

    /**
     * Gson uses this constructor, so name then comes from the JSON rather than from
     * PhaseAndSubjectConstants.
     */
    public Subject() {
    }

    /**
     * Looks the display name up from the code once. A later setCode does not change name.
     */
    public Subject(String code) {
        this.code = code;
        this.name = PhaseAndSubjectConstants.getSubjectName(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public boolean isHasCmpAnalysis() {
        return hasCmpAnalysis;
    }

    public void setHasCmpAnalysis(boolean hasCmpAnalysis) {
        this.hasCmpAnalysis = hasCmpAnalysis;
    }
}
