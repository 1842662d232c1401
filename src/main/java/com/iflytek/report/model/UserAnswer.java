/*
 * Describes one student's answer with a name, an id, a double score, two flags and an array of
 * strings. The flags are independent, so both can be true at once. The array is stored and
 * returned as the same object and is null until setmUrlList runs.
 */
package com.iflytek.report.model;

/**
 * 学生作答：姓名、id、得分、典型/优秀标记和答题图片地址
 */
public class UserAnswer {
    private String userName;
    private String studentId;
    /**
     * Defaults to 0.0 when never set, which reads the same as a real zero score.
     */
    private double score;
    private boolean typicalError;
    private boolean typicalWell;
    private String[] mUrlList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean isTypicalError() {
        return typicalError;
    }

    public void setTypicalError(boolean typicalError) {
        this.typicalError = typicalError;
    }

    public boolean isTypicalWell() {
        return typicalWell;
    }

    public void setTypicalWell(boolean typicalWell) {
        this.typicalWell = typicalWell;
    }

    public String[] getmUrlList() {
        return mUrlList;
    }

    public void setmUrlList(String[] mUrlList) {
        this.mUrlList = mUrlList;
    }
}
