/*
 * Settings for assigning chosen topics to classes: class ids, topic ids, start and end times,
 * homework name, subject code and an allowMakeUp flag. Callers set them through setters and read
 * them back only as JSON from toJsonString.
 */
package com.iflytek.homework.model;

import com.google.gson.Gson;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicBoxParams implements Serializable {
    private boolean allowMakeUp;
    /**
     * Stored by reference, so later changes to the passed list show up in the JSON.
     */
    private List<String> clazzIds;
    private ArrayList<String> topicIds;
    private String startTime;
    private String endTime;
    private String homeworkName;
    private String subjectCode;

    public void setAllowMakeUp(boolean allowMakeUp) {
        this.allowMakeUp = allowMakeUp;
    }

    public void setClazzIds(List<String> clazzIds) {
        this.clazzIds = clazzIds;
    }

    public void setTopicIds(ArrayList<String> topicIds) {
        this.topicIds = topicIds;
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

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    /**
     * Gson writes each field under its own name. A default Gson omits null fields but always
     * writes allowMakeUp, as false when it was never set. Unlike GroupArrangeParams, there are no
     * group ids, type or score standard. A new Gson is built on every call.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
