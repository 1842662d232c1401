/*
 * Represents one student row in the correction list, with name, correction and submit status
 * codes, avatar, score and a database entity, and can be passed between Android components as a
 * Parcelable. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them. mType is not written to the parcel, so both constructors set it to TYPE_ITEM.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_base.db.entity.CorrectStudentEntity;

public class CorrectItemModel extends CorrectListBaseModel implements Parcelable {
    public String name;
    public int mCorrectStatus;
    public int mSubmitStatus;
    public String mAvatar;
    public float mStuScore;

    public CorrectItemModel(String name, int correctStatus) {
        this.name = name;
        mCorrectStatus = correctStatus;
        mType = TYPE_ITEM;
    }

    public CorrectStudentEntity mCorrectStudentEntity;

    /**
     * The read order must match writeToParcel field for field; reordering either side would
     * misread the stream. mRealIndex is not parcelled, so a rebuilt copy has it at 0.
     */
    protected CorrectItemModel(Parcel in) {
        mType = TYPE_ITEM;
        name = in.readString();
        mCorrectStatus = in.readInt();
        mSubmitStatus = in.readInt();
        mAvatar = in.readString();
        mStuScore = in.readFloat();
        mCorrectStudentEntity = in.readParcelable(CorrectStudentEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(mCorrectStatus);
        dest.writeInt(mSubmitStatus);
        dest.writeString(mAvatar);
        dest.writeFloat(mStuScore);
        dest.writeParcelable(mCorrectStudentEntity, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<CorrectItemModel> CREATOR = new CorrectItemModelCreator();
}
