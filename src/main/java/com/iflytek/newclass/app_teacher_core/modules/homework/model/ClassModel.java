/*
 * A class a homework is assigned to, with id and name, usable as a Parcelable, as a Serializable
 * and as a SpinnerItemValue. As a spinner item its code is the id and its display name is the
 * name. The Parcel constructor reads id then name, matching writeToParcel.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_base.views.spinnerView.SpinnerItemValue;

import java.io.Serializable;

/**
 * 作业布置到的班级
 */
public class ClassModel implements Parcelable, Serializable, SpinnerItemValue {

    private String id;
    private String name;

    public ClassModel() {
    }

    protected ClassModel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<ClassModel> CREATOR = new Creator<ClassModel>() {
        @Override
        public ClassModel createFromParcel(Parcel in) {
            return new ClassModel(in);
        }

        @Override
        public ClassModel[] newArray(int size) {
            return new ClassModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The spinner code is the class id, so two items with the same id share a code even if their
     * names differ.
     */
    @Override
    public String getSpinnerItemCode() {
        return id;
    }

    @Override
    public String getSpinnerItemName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id before name; the Parcel constructor depends on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
