/*
 * Serializable holder of a user name, a school id and a list of SchoolItemInfo entries.
 */
package com.iflytek.mark.ui.virtual.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VirtualMakerInfo implements Serializable {
    private String userName;
    /**
     * Nothing checks that schoolId matches an id in schoolList.
     */
    private String schoolId;
    /**
     * Declared as ArrayList, a Serializable type, so the field can be serialized with this object.
     */
    private ArrayList<SchoolItemInfo> schoolList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public ArrayList<SchoolItemInfo> getSchoolList() {
        return schoolList;
    }

    public void setSchoolList(ArrayList<SchoolItemInfo> schoolList) {
        this.schoolList = schoolList;
    }
}
