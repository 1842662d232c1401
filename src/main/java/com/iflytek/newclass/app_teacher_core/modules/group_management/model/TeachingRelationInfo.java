/*
 * Pairs a teaching-relation type string with a display name and parcels both strings so the value
 * can pass between Android components. Only getters are exposed, so the pair stays fixed after
 * construction.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分组的学生来源（班级来源类型和名称）
 */
public class TeachingRelationInfo implements Parcelable {

    private String teachingRelationType;
    private String name;

    public TeachingRelationInfo(String teachingRelationType, String name) {
        this.teachingRelationType = teachingRelationType;
        this.name = name;
    }

    /**
     * Reads type first and then name, matching writeToParcel; swapping the two reads would
     * silently swap type and name.
     */
    protected TeachingRelationInfo(Parcel in) {
        teachingRelationType = in.readString();
        name = in.readString();
    }

    public static final Creator<TeachingRelationInfo> CREATOR = new Creator<TeachingRelationInfo>() {
        @Override
        public TeachingRelationInfo createFromParcel(Parcel in) {
            return new TeachingRelationInfo(in);
        }

        @Override
        public TeachingRelationInfo[] newArray(int size) {
            return new TeachingRelationInfo[size];
        }
    };

    public String getTeachingRelationType() {
        return teachingRelationType;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teachingRelationType);
        dest.writeString(name);
    }
}
