/*
 * Describes one homework on the checking page: its topic package id, name and type, the per-topic
 * HomeworkCheckInfo list, and counts of students who have not started, are working or are done.
 * Fields start null, zero or false until set.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 作业批改页面作业信息
 */
public class HomeworkCheckInfos {
    private String topicPackId = null;
    private List<HomeworkCheckInfo> topicList = null;// 题目列表
    private String homeworkName = null; // 作业名称
    private String homeworkType;
    private int undoStudents = 0;// 未完成作业的学生
    private int doneStudents = 0;// 完成作业的学生
    private int doingStudents = 0;// 正在做作业的学生
    private boolean isJieLing = false;

    /**
     * String constants for homework type values; homeworkType is a plain String, so nothing here
     * ties it to these three.
     */
    public class HomeworkType {
        public static final String JIELING_OF = "offline";
        public static final String JIELING_JF = "jiaofu";
        public static final String SCAN = "scan";
    }

    public String getTopicPackId() {
        return topicPackId;
    }

    public void setTopicPackId(String topicPackId) {
        this.topicPackId = topicPackId;
    }

    /**
     * Returns the stored list or null; it is not copied.
     */
    public List<HomeworkCheckInfo> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<HomeworkCheckInfo> topicList) {
        this.topicList = topicList;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public int getUndoStudents() {
        return undoStudents;
    }

    public void setUndoStudents(int undoStudents) {
        this.undoStudents = undoStudents;
    }

    public int getDoneStudents() {
        return doneStudents;
    }

    public void setDoneStudents(int doneStudents) {
        this.doneStudents = doneStudents;
    }

    public int getDoingStudents() {
        return doingStudents;
    }

    public void setDoingStudents(int doingStudents) {
        this.doingStudents = doingStudents;
    }

    /**
     * fastjson would otherwise name this property from the accessor, dropping the is prefix; both
     * annotations pin the JSON key to isJieLing for reading and writing.
     */
    @JSONField(name = "isJieLing")
    public boolean isJieLing() {
        return isJieLing;
    }

    @JSONField(name = "isJieLing")
    public void setJieLing(boolean isJieLing) {
        this.isJieLing = isJieLing;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }
}
