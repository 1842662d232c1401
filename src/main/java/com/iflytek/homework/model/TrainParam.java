/*
 * Collects the settings of a training assignment through setters and turns them into a JSON string
 * with Gson. The class has no getters, so toJsonString is the only way its values are read back
 * out.
 */
package com.iflytek.homework.model;

import com.google.gson.Gson;
import java.io.Serializable;
import java.util.List;

public class TrainParam implements Serializable {
    private boolean allowMakeUp;
    private List<String> anchorTopicIds;
    private String bookCode;
    private String clazzId;
    private String startTime;
    private String endTime;
    private String homeworkName;
    private String layerType;
    private String queryCode;
    private String queryType;
    private List<String> studentIds;
    private String subjectCode;

    public void setAllowMakeUp(boolean allowMakeUp) {
        this.allowMakeUp = allowMakeUp;
    }

    public void setAnchorTopicIds(List<String> anchorTopicIds) {
        this.anchorTopicIds = anchorTopicIds;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public void setLayerType(String layerType) {
        this.layerType = layerType;
    }

    public void setQueryCode(String queryCode) {
        this.queryCode = queryCode;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setStudentIds(List<String> studentIds) {
        this.studentIds = studentIds;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    /**
     * Gson serialises every field under its own field name, so renaming a field changes the JSON
     * key. With Gson's default settings, fields still null are left out and allowMakeUp is written
     * as true or false.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
