/*
 * Collects the settings for assigning homework to classes or groups. These are the class and group
 * ids, topic ids, start and end times, name, type, subject code, openAnswerWay, an allowMakeUp
 * flag, an intellectCorrect flag and a score standard. Callers fill it through setters and read it
 * back only as the JSON string built by toJsonString with Gson. scoreStandard is the only field
 * that also has a getter.
 */
package com.iflytek.homework.model;

import com.google.gson.Gson;
import com.iflytek.homework.model.HomeworkStandardInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupArrangeParams implements Serializable {
    private boolean allowMakeUp;
    private List<String> clazzIds;
    private List<String> groupIds;
    private ArrayList<String> topicIds;
    /**
     * Times are kept and sent exactly as the strings given. No format check or start-before-end
     * check is made here.
     */
    private String startTime;
    private String endTime;
    private String homeworkName;
    private String homeworkType;
    private String subjectCode;
    private String openAnswerWay;
    private boolean intellectCorrect;
    /**
     * Written into the JSON as a nested object by toJsonString, or left out when null.
     */
    private HomeworkStandardInfo scoreStandard;

    public void setAllowMakeUp(boolean allowMakeUp) {
        this.allowMakeUp = allowMakeUp;
    }

    /**
     * The list is stored by reference, so changes made to it after this call still show up in
     * later toJsonString output.
     */
    public void setClazzIds(List<String> clazzIds) {
        this.clazzIds = clazzIds;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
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

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setOpenAnswerWay(String openAnswerWay) {
        this.openAnswerWay = openAnswerWay;
    }

    public void setIntellectCorrect(boolean intellectCorrect) {
        this.intellectCorrect = intellectCorrect;
    }

    public HomeworkStandardInfo getScoreStandard() {
        return scoreStandard;
    }

    public void setScoreStandard(HomeworkStandardInfo scoreStandard) {
        this.scoreStandard = scoreStandard;
    }

    /**
     * Gson builds the JSON by reflection over the fields, using field names as keys. A default
     * Gson omits null fields but always writes booleans, so an unset allowMakeUp is sent as false
     * rather than left out. A new Gson is created on each call.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
