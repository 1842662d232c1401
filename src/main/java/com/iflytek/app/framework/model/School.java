/*
 * Serializable bean holding a school's id and name. Both are plain text with no checks, and either
 * is null until set.
 */
package com.iflytek.app.framework.model;

import java.io.Serializable;

/**
 * The school of a user.
 */
public class School implements Serializable {
    private String schoolId;
    private String schoolName;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
