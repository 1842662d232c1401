/*
 * Holds one exam record: exam name, ID, date, subject and subject code, class name and ID, topic
 * set ID, public and composition flags, mZlsUrl, and a list of ExamReportMenu entries. Each field
 * starts at its Java default and is only stored and returned, with nothing derived. toString joins
 * the first seven strings with semicolons and leaves out the flags, topic set, URL and menu list.
 */
package com.iflytek.report.model;

import java.util.List;

public class ExamRecordInfo {
    private String mExamName;
    private String mExamId;
    private String mExamDate;
    private String mExamSubject;
    private String mSubjectCode;
    private String mClassName;
    private String mClassId;
    private String mTopicSetId;
    /**
     * The accessors are setPublic and isPublic, so JavaBeans introspection sees a property named
     * public.
     */
    private boolean mIsPublic;
    private String mZlsUrl;

    /**
     * The accessors keep the m prefix (setmIsShowComposition, ismIsShowComposition), unlike most
     * accessors in this class.
     */
    private boolean mIsShowComposition;


    /**
     * 报告列表
     */
    private List<ExamReportMenu> mExamReportMenuList;

    public void setmIsShowComposition(boolean mIsShowComposition) {
        this.mIsShowComposition = mIsShowComposition;
    }

    public List<ExamReportMenu> getmExamReportMenuList() {
        return mExamReportMenuList;
    }

    public void setmExamReportMenuList(List<ExamReportMenu> mExamReportMenuList) {
        this.mExamReportMenuList = mExamReportMenuList;
    }

    public String getExamName() {
        return mExamName;
    }

    
    public void setExamName(String mExamName) {
        this.mExamName = mExamName;
    }

    
    public String getExamId() {
        return mExamId;
    }

    
    public void setExamId(String mExamId) {
        this.mExamId = mExamId;
    }

    
    public String getExamDate() {
        return mExamDate;
    }

    
    public void setExamDate(String mExamDate) {
        this.mExamDate = mExamDate;
    }

    
    /**
     * The accessor names are getExamSubjec and setExamSubjec while the field is mExamSubject, so
     * callers and name-based mapping must use these spellings.
     */
    public String getExamSubjec() {
        return mExamSubject;
    }

    
    public void setExamSubjec(String mExamSubject) {
        this.mExamSubject = mExamSubject;
    }

    
    /**
     * The same spelling applies here: getSubjecCode and setSubjecCode read and write mSubjectCode.
     */
    public String getSubjecCode() {
        return mSubjectCode;
    }

    
    public void setSubjecCode(String mSubjectCode) {
        this.mSubjectCode = mSubjectCode;
    }

    
    public String getClassName() {
        return mClassName;
    }

    
    public void setClassName(String mClassName) {
        this.mClassName = mClassName;
    }

    
    public String getClassId() {
        return mClassId;
    }

    
    public void setClassId(String mClassId) {
        this.mClassId = mClassId;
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
        // Name "Midterm", ID "e1", date "d", subject "Math", code "02", class "C1" and class ID
        // "c1" give "Midterm;e1;d;Math;02;C1;c1;". Any null field prints as "null".
        return mExamName + ";" + mExamId + ";" + mExamDate + ";"
                + mExamSubject + ";" + mSubjectCode + ";" + mClassName + ";"
                + mClassId + ";";
    }

    
    public String getmZlsUrl() {
        return mZlsUrl;
    }

    
    public void setmZlsUrl(String mZlsUrl) {
        this.mZlsUrl = mZlsUrl;
    }

    public boolean ismIsShowComposition() {
        return mIsShowComposition;
    }
}
