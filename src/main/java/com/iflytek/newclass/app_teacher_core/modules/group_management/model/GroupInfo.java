/*
 * Holds one group's id, name, student count, status and teaching relation, and can travel through
 * an Android Parcel. getStatusHint turns the status into display text, and the Parcel constructor
 * mirrors writeToParcel field by field.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分组信息
 */
public class GroupInfo implements Parcelable {

    private String groupId;
    private String name;
    private int studentTotal;
    /**
     * 0 正常，其它值表示分组内有账号异常的学生
     */
    private int status;
    /**
     * Neither constructor sets it, so it is null until setTeachingRelation is called; a null value
     * is parceled and read back as null.
     */
    private TeachingRelationInfo teachingRelation;

    public GroupInfo() {
    }

    public GroupInfo(String groupId, String name, int studentTotal, int status) {
        this.groupId = groupId;
        this.name = name;
        this.studentTotal = studentTotal;
        this.status = status;
    }

    protected GroupInfo(Parcel in) {
        groupId = in.readString();
        name = in.readString();
        studentTotal = in.readInt();
        status = in.readInt();
        // TeachingRelationInfo's class loader lets the Parcel find the concrete class, since
        // writeParcelable records the class name ahead of its contents.
        teachingRelation = in.readParcelable(TeachingRelationInfo.class.getClassLoader());
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStudentTotal() {
        return studentTotal;
    }

    public void setStudentTotal(int studentTotal) {
        this.studentTotal = studentTotal;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusHint() {
        // Status 0 gives an empty string; any other value, such as 3 or -1, gives the fixed
        // warning text, so the hint is never null.
        return status == 0 ? "" : "有学生账号异常";
    }

    public TeachingRelationInfo getTeachingRelation() {
        return teachingRelation;
    }

    public void setTeachingRelation(TeachingRelationInfo teachingRelation) {
        this.teachingRelation = teachingRelation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(name);
        dest.writeInt(studentTotal);
        dest.writeInt(status);
        dest.writeParcelable(teachingRelation, flags);
    }
}
