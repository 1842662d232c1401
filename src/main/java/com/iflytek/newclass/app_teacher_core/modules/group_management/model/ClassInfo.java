/*
 * Holds one class with its students, plus the expand, selection and selected-count state used when
 * picking students, and can travel through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle fields in the same order, since a Parcel is read back positionally.
 * Adding a field means adding it at the same place in both.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 班级信息（分组管理），含班内学生
 */
public class ClassInfo implements Parcelable {

    private String clazzId;
    private String name;
    private int status;
    private ArrayList<StudentInfo> studentInfos;
    private boolean expand;
    private boolean selected;
    /**
     * Starts true for instances made with the no-argument constructor; the Parcel constructor
     * overwrites it with the written value.
     */
    private boolean canSelected = true;
    /**
     * Stored as set; nothing here recomputes it from studentInfos.
     */
    private int selectedTotal;

    public ClassInfo() {
    }

    protected ClassInfo(Parcel in) {
        clazzId = in.readString();
        name = in.readString();
        status = in.readInt();
        // Each student is rebuilt through StudentInfo's CREATOR, so StudentInfo must read its
        // fields in the order it writes them; a list written as null reads back as null.
        studentInfos = in.createTypedArrayList(StudentInfo.CREATOR);
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        expand = in.readByte() != 0;
        selected = in.readByte() != 0;
        canSelected = in.readByte() != 0;
        selectedTotal = in.readInt();
    }

    public static final Creator<ClassInfo> CREATOR = new Creator<ClassInfo>() {
        @Override
        public ClassInfo createFromParcel(Parcel in) {
            return new ClassInfo(in);
        }

        @Override
        public ClassInfo[] newArray(int size) {
            return new ClassInfo[size];
        }
    };

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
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

    public ArrayList<StudentInfo> getStudentInfos() {
        return studentInfos;
    }

    public void setStudentInfos(ArrayList<StudentInfo> studentInfos) {
        this.studentInfos = studentInfos;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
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

    public int getSelectedTotal() {
        return selectedTotal;
    }

    public void setSelectedTotal(int selectedTotal) {
        this.selectedTotal = selectedTotal;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clazzId);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeTypedList(studentInfos);
        dest.writeByte((byte) (expand ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (canSelected ? 1 : 0));
        dest.writeInt(selectedTotal);
    }
}
