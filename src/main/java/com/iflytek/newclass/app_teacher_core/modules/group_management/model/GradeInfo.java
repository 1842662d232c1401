/*
 * Holds one grade with its classes and can travel through an Android Parcel, carrying the whole
 * nested class and student lists with it. The Parcel constructor reads id, name and class list in
 * the order writeToParcel writes them. Changing one without the other would shift every later
 * value.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 年级信息（分组管理），含年级下的班级
 */
public class GradeInfo implements Parcelable {

    private String gradeId;
    private String name;
    private ArrayList<ClassInfo> classInfos;

    public GradeInfo() {
    }

    protected GradeInfo(Parcel in) {
        gradeId = in.readString();
        name = in.readString();
        // Each class is rebuilt by ClassInfo.CREATOR, so parceling a grade also carries each
        // class's students and its selection and expand state.
        classInfos = in.createTypedArrayList(ClassInfo.CREATOR);
    }

    public static final Creator<GradeInfo> CREATOR = new Creator<GradeInfo>() {
        @Override
        public GradeInfo createFromParcel(Parcel in) {
            return new GradeInfo(in);
        }

        @Override
        public GradeInfo[] newArray(int size) {
            return new GradeInfo[size];
        }
    };

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ClassInfo> getClassInfos() {
        return classInfos;
    }

    public void setClassInfos(ArrayList<ClassInfo> classInfos) {
        this.classInfos = classInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gradeId);
        dest.writeString(name);
        dest.writeTypedList(classInfos);
    }
}
