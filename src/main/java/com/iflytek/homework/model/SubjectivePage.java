/*
 * Holds one page of subjective-homework data on top of BaseBean: the student count, the submission
 * count, a topic number and a list of HwDetail entries, all set and read through plain accessors.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

import java.util.ArrayList;

public class SubjectivePage extends BaseBean {

    private int studentCount;
    private ArrayList<HwDetail> hwDetails;
    private int submitCount; // 提交个数
    private String topicNum;

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public ArrayList<HwDetail> getHwDetails() {
        return hwDetails;
    }

    public void setHwDetails(ArrayList<HwDetail> hwDetails) {
        this.hwDetails = hwDetails;
    }

    public int getSubmitCount() {
        return submitCount;
    }

    /**
     * Not checked against setStudentCount, so nothing keeps the submission count at or below the
     * student count.
     */
    public void setSubmitCount(int submitCount) {
        this.submitCount = submitCount;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

}
