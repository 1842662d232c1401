/*
 * Holds one student's id, name, status and two selection flags for group management, and lets the
 * object pass between Android components as a Parcelable. writeToParcel writes the five fields in
 * a fixed order, and the Parcel constructor reads them back in that same order through CREATOR.
 * Any field that is added or reordered must therefore change in both places together, or values
 * land in the wrong fields.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学生信息（分组管理）
 */
public class StudentInfo implements Parcelable {

    private String studentId;
    private String name;
    private int status;
    private boolean selected;
    /**
     * Starts true, so a student built with the no-arg constructor can be selected until
     * setCanSelected(false) is called.
     */
    private boolean canSelected = true;

    public StudentInfo() {
    }

    /**
     * Reads strings, int and bytes in the order writeToParcel writes them; reading out of order
     * would shift every later field.
     */
    protected StudentInfo(Parcel in) {
        studentId = in.readString();
        name = in.readString();
        status = in.readInt();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        selected = in.readByte() != 0;
        canSelected = in.readByte() != 0;
    }

    public static final Creator<StudentInfo> CREATOR = new Creator<StudentInfo>() {
        @Override
        public StudentInfo createFromParcel(Parcel in) {
            return new StudentInfo(in);
        }

        @Override
        public StudentInfo[] newArray(int size) {
            return new StudentInfo[size];
        }
    };

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCanSelected() {
        return canSelected;
    }

    public void setCanSelected(boolean canSelected) {
        this.canSelected = canSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentId);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (canSelected ? 1 : 0));
    }
}
