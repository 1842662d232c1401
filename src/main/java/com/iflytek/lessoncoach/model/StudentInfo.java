/*
 * Holds the parsed students grouped by status: one list per category, a combined list, and a list
 * of those category lists that hold real students. The setters store the given references, and the
 * parser fills every field.
 */
package com.iflytek.lessoncoach.model;

import java.util.List;

public class StudentInfo {
    private List<Student> mAttentionList;
    private List<Student> mFluctuationList;
    private List<Student> mDeclineList;
    private List<Student> mCriticalList;
    private List<Student> mNormalList;
    /**
     * Filled by the parser in the order attention, decline, fluctuation, critical, normal,
     * placeholders included.
     */
    private List<Student> mAllList;

    /**
     * Holds only the category lists whose first entry has a non-empty user id, so categories
     * holding just a placeholder are left out.
     */
    private List<List<Student>> mTypeStuList;

    public List<Student> getmAttentionList() {
        return mAttentionList;
    }

    public void setmAttentionList(List<Student> mAttentionList) {
        this.mAttentionList = mAttentionList;
    }

    public List<Student> getmFluctuationList() {
        return mFluctuationList;
    }

    public void setmFluctuationList(List<Student> mFluctuationList) {
        this.mFluctuationList = mFluctuationList;
    }

    public List<Student> getmDeclineList() {
        return mDeclineList;
    }

    public void setmDeclineList(List<Student> mDeclineList) {
        this.mDeclineList = mDeclineList;
    }

    public List<Student> getmCriticalList() {
        return mCriticalList;
    }

    public void setmCriticalList(List<Student> mCriticalList) {
        this.mCriticalList = mCriticalList;
    }

    public List<Student> getmNormalList() {
        return mNormalList;
    }

    public void setmNormalList(List<Student> mNormalList) {
        this.mNormalList = mNormalList;
    }
    public List<Student> getmAllList() {
        return mAllList;
    }

    public void setmAllList(List<Student> mAllList) {
        this.mAllList = mAllList;
    }

    public List<List<Student>> getmTypeStuList() {
        return mTypeStuList;
    }

    public void setmTypeStuList(List<List<Student>> mTypeStuList) {
        this.mTypeStuList = mTypeStuList;
    }
}
