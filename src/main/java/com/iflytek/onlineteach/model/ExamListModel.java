/*
 * Holds one exam row as plain strings with getters and setters and no checks; null or empty values
 * are stored as given.
 */
package com.iflytek.onlineteach.model;

/**
 * An exam of a class whose typical questions can be taught (one row of the list); examDateTime is in epoch milliseconds.
 */
public class ExamListModel {
    private String classId;
    private String className;
    /**
     * Identifier of the exam's question set, kept as text like classId.
     */
    private String topicSetId;
    private String examName;
    private String subjectName;
    /**
     * Text rather than a number, so a caller must parse it before formatting the date; a
     * non-numeric value is not rejected here.
     */
    private String examDateTime;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getExamDateTime() {
        return examDateTime;
    }

    public void setExamDateTime(String examDateTime) {
        this.examDateTime = examDateTime;
    }
}
