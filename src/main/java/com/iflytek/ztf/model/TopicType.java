/*
 * Groups the topics of one question type with a lower and an upper count bound. Every field is
 * marked @Expose, so Gson still includes all of them when it is built to exclude fields without
 * that annotation. The class itself never checks that lowerCount is at most upperCount, or that
 * the list size falls within those bounds.
 */
package com.iflytek.ztf.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TopicType {
    @Expose
    private List<Topic> topicNewDtoes;
    //上限
    @Expose
    private int upperCount;
    //下限
    @Expose
    private int lowerCount;

    @Expose
    private String studyResourceType;//题型中文

    @Expose
    private String studyResourceTypeCode;//题型id

    public List<Topic> getTopicNewDtoes() {
        return topicNewDtoes;
    }

    public void setTopicNewDtoes(List<Topic> topicNewDtoes) {
        this.topicNewDtoes = topicNewDtoes;
    }

    public int getUpperCount() {
        return upperCount;
    }

    public void setUpperCount(int upperCount) {
        this.upperCount = upperCount;
    }

    public int getLowerCount() {
        return lowerCount;
    }

    public void setLowerCount(int lowerCount) {
        this.lowerCount = lowerCount;
    }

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
