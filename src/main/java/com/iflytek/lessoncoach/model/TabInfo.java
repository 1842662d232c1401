package com.iflytek.lessoncoach.model;

/**
 * A tab of the student list: its title and the student status it lists.
 */
public class TabInfo {
    private String mName;
    private Student.StudentStatus mStatus;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public Student.StudentStatus getmStatus() {
        return mStatus;
    }

    public void setmStatus(Student.StudentStatus mStatus) {
        this.mStatus = mStatus;
    }
}
