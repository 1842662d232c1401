/*
 * Stores the descriptive fields of one exam record as strings, plus a public flag, each with a
 * getter and setter and no validation. The fields are name, id, date, subject, subject code, class
 * name and id, topic set id, and a URL field. The accessors getExamSubjec and getSubjecCode read
 * mExamSubject and mSubjectCode.
 */
package com.iflytek.elpmobile.marktool.ui.report.bean;

public class ExamRecordInfo {
    private String mExamName;
    private String mExamId;
    private String mExamDate;
    private String mExamSubject;
    private String mSubjectCode;
    private String mClassName;
    private String mClassId;
    private String mTopicSetId;
    private String mZlsUrl;

    /**
     * Defaults to false until setPublic is called.
     */
    private boolean mIsPublic;

    public String getExamName() {
        return mExamName;
    }

    public void setExamName(String examName) {
        this.mExamName = examName;
    }

    public String getExamId() {
        return mExamId;
    }

    public void setExamId(String examId) {
        this.mExamId = examId;
    }

    public String getExamDate() {
        return mExamDate;
    }

    public void setExamDate(String examDate) {
        this.mExamDate = examDate;
    }

    /**
     * Reads mExamSubject; setExamSubjec below writes the same field.
     */
    public String getExamSubjec() {
        return mExamSubject;
    }

    public void setExamSubjec(String examSubjec) {
        this.mExamSubject = examSubjec;
    }

    public String getSubjecCode() {
        return mSubjectCode;
    }

    public void setSubjecCode(String subjecCode) {
        this.mSubjectCode = subjecCode;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public String getClassId() {
        return mClassId;
    }

    public void setClassId(String classId) {
        this.mClassId = classId;
    }

    public String getTopicSetId() {
        return mTopicSetId;
    }

    public void setTopicSetId(String mTopicSetId) {
        this.mTopicSetId = mTopicSetId;
    }

    public void setPublic(boolean mIsPublic) {
        this.mIsPublic = mIsPublic;
    }

    public boolean isPublic() {
        return mIsPublic;
    }

    @Override
    public String toString() {
        // Leaves out mTopicSetId, mIsPublic and mZlsUrl. Unset fields appear as "null", so a new
        // record prints "null;" seven times.
        return mExamName + ";" + mExamId + ";" + mExamDate + ";"
                + mExamSubject + ";" + mSubjectCode + ";" + mClassName + ";"
                + mClassId + ";";
    }

    /**
     * The URL is stored and returned exactly as given, with no checks.
     */
    public String getmZlsUrl() {
        return mZlsUrl;
    }

    public void setmZlsUrl(String mZlsUrl) {
        this.mZlsUrl = mZlsUrl;
    }
}
