/*
 * Parcelable student row with public, mutable fields: excellence and change flags plus homework
 * id, name, and student id strings.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StuListModel implements Parcelable {

    /**
     * 是否是优秀作文
     */
    public boolean isExcellent;

    public boolean change;

    public String stuHomeworkId;
    public String name;
    public String stuId;

    /**
     * Leaves change at its default of false; it can only be set afterwards through the public
     * field.
     */
    public StuListModel(boolean isExcellent, String stuHomeworkId, String name, String stuId) {
        this.isExcellent = isExcellent;
        this.stuHomeworkId = stuHomeworkId;
        this.name = name;
        this.stuId = stuId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is sent as one byte, 1 or 0; the order is isExcellent, the three strings,
        // then change.
        dest.writeByte((byte) (this.isExcellent ? 1 : 0));
        dest.writeString(this.stuHomeworkId);
        dest.writeString(this.name);
        dest.writeString(this.stuId);
        dest.writeByte((byte) (this.change ? 1 : 0));
    }

    public static final Creator<StuListModel> CREATOR = new StuListModelCreator();

    protected StuListModel(Parcel in) {
        // Any non-zero byte reads as true; the read order must match writeToParcel exactly.
        this.isExcellent = in.readByte() != 0;
        this.stuHomeworkId = in.readString();
        this.name = in.readString();
        this.stuId = in.readString();
        this.change = in.readByte() != 0;
    }

}
