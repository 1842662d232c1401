/*
 * Student entry with an id, a name and a photo url, all read-only, plus an isSelect flag that has
 * a setter.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

public class StudentInfo extends BaseBean {
    private String studentId;
    private String studentName;
    private String photoUrl;
    /**
     * Defaults to false. It is separate from the group-level isSelect in ClassGroupInfo, and
     * neither flag updates the other.
     */
    private boolean isSelect;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
