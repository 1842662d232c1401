/*
 * Stores an exam id and a class id as two independent strings, null until set, with no checks.
 */
package com.iflytek.report.model;

/**
 * 演示账号的考试和班级
 */
public class accountDemo {
    private String examId;
    private String classId;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
