/*
 * Holds one student's entry in the parsed data: identity and display fields, two rank strings,
 * four boolean flags and the StudentStatus category the student was listed under. Equality always
 * needs matching status ids, and it also needs matching user ids when both are present. The hash
 * uses only the status id, so students that are equal share a hash.
 */
package com.iflytek.lessoncoach.model;

import com.iflytek.app.framework.model.BaseBean;

public class Student extends BaseBean {
    /**
     * Each category pairs a string value with a numeric id from 0 to 4; NORMAL is declared first
     * but has id 4, so the id, not the ordinal, is what equals and hashCode compare.
     */
    public static enum StudentStatus {
        NORMAL("normal", 4),     ATTENTION("attention", 0),
        DECLINE("decline", 1),
        FLUCUATION("flucuation", 2),       CRITICAL("critical", 3);

        private String value;
        private int id;

        private StudentStatus(String value, int id) {
            this.value = value;
            this.id = id;
        }

        public String getValue() {
            return this.value;
        }

        public int getId() {
            return id;
        }

    }

    private boolean isAttention;
    private boolean isCritical;
    private boolean isFluc;
    private boolean isDecline;

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public boolean isCritical() {
        return isCritical;
    }

    public void setCritical(boolean critical) {
        isCritical = critical;
    }

    public boolean isFluc() {
        return isFluc;
    }

    public void setFluc(boolean fluc) {
        isFluc = fluc;
    }

    public boolean isDecline() {
        return isDecline;
    }
    public void setDecline(boolean decline) {
        isDecline = decline;
    }

    public Student.StudentStatus getmStatus() {
        return mStatus;
    }


    /**
     * Returns this, so a status can be set while the student is being built.
     */
    public Student setmStatus(Student.StudentStatus mStatus) {
        this.mStatus = mStatus;
        return this;
    }

    private Student.StudentStatus mStatus;

    public String getmHeadIcon() {
        return mHeadIcon;
    }

    public void setmHeadIcon(String mHeadIcon) {
        this.mHeadIcon = mHeadIcon;
    }

    private String mHeadIcon;
    private String mUserId;
    private String mUserName;
    private String mDeclineRank;
    private String mLastRank;

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmDeclineRank() {
        return mDeclineRank;
    }

    public void setmDeclineRank(String mDeclineRank) {
        this.mDeclineRank = mDeclineRank;
    }

    public String getmLastRank() {
        return mLastRank;
    }

    public void setmLastRank(String mLastRank) {
        this.mLastRank = mLastRank;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Student) {
            Student user = (Student) obj;
            // Entries without a user id, such as the parser's placeholders, are equal when their
            // status ids match: two ATTENTION entries (id 0) are equal.
            if (this.getmUserId() == null || user.getmUserId() == null) {
                return this.getmStatus().getId() == user.getmStatus().getId();
            }

            // With both ids present, the user id and the status must both match; the same user id
            // "7" under DECLINE (1) and under CRITICAL (3) is unequal.
            if (this.getmUserId() != null) {
                return (this.getmUserId().equals(user.getmUserId()) && (this.getmStatus().getId() == user.getmStatus().getId()));
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only the status id goes into the hash, so all students of one category share a hash.
        return mStatus == null ? 0 : mStatus.getId();
    }
}
