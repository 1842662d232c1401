/*
 * Class id and name that can be written into a Parcel and shown in a spinner, which displays
 * className and uses classId as the item code.
 */
package com.iflytek.module_mark_homework.modules.correct.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_base.views.spinnerView.SpinnerItemValue;

/**
 * One class of a homework, shown in the class spinner of the correction screen.
 */
public class ClassInfo implements Parcelable, SpinnerItemValue {

    private String classId;
    private String className;

    public ClassInfo(String classId, String className) {
        this.classId = classId;
        this.className = className;
    }

    /**
     * Reads in the order writeToParcel writes, classId then className; changing one order without
     * the other swaps the values.
     */
    protected ClassInfo(Parcel in) {
        classId = in.readString();
        className = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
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

    public String getClassId() {
        return classId;
    }

    @Override
    public String getSpinnerItemCode() {
        return classId;
    }

    @Override
    public String getSpinnerItemName() {
        return className;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classId);
        dest.writeString(className);
    }
}
