/*
 * Serializable holder for one exam entry: its own id and name, the exam's id and name, subject
 * code and name, a creator id, a creation time as a long and a boolean flag. Every value is kept
 * exactly as set, with no checks between fields.
 */
package com.iflytek.mark.ui.home.model;

import java.io.Serializable;

public class ExamInfo implements Serializable {
    /**
     * id and examId are independent fields; nothing here derives one from the other.
     */
    private String id;
    private String name;
    private String examId;
    private String examName;
    private String subjectCode;
    private String subjectName;
    private String createUserId;
    /**
     * A primitive long, so it reads 0 rather than null when never set.
     */
    private long createDatetime;
    /**
     * Defaults to false until set.
     */
    private boolean showMarkingTask;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public long getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(long createDatetime) {
        this.createDatetime = createDatetime;
    }

    public boolean isShowMarkingTask() {
        return showMarkingTask;
    }

    public void setShowMarkingTask(boolean showMarkingTask) {
        this.showMarkingTask = showMarkingTask;
    }
}
