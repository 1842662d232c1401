/*
 * Holds one student's correction state for display: the stored student entity, a type code from
 * the TYPE_ constants, revision and submission numbers, and whether the revision was adopted. It
 * is Parcelable, and its fields are written and read in one fixed order so the object can be
 * passed between Android components.
 */
package com.iflytek.module_mark_homework.modules.correct.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import com.iflytek.icola.lib_base.db.entity.CorrectStudentEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CorrectStudentModel implements Parcelable {
    /**
     * 已批改
     */
    public static final int TYPE_CORRECTED = 1;
    /**
     * 待批改
     */
    public static final int TYPE_TO_CORRECT = 2;
    /**
     * 待订正
     */
    public static final int TYPE_REVISALED_TO_CORRECT = 3;
    /**
     * 订正中
     */
    public static final int TYPE_TO_REVISAL = 4;
    /**
     * 订正结束
     */
    public static final int TYPE_REVISALED_CORRECTED = 5;
    /**
     * 待提交
     */
    public static final int TYPE_TO_SUBMIT = 6;

    /**
     * ai批改中
     */
    public static final int TYPE_AI_CORRECTING = 7;

    /**
     * May be null; the adapter then shows a row with an empty name and label.
     */
    public CorrectStudentEntity mStudentEntity;
    /**
     * One of the CorrectType values; the adapter uses it to pick the label and to decide whether
     * the row is clickable.
     */
    public int type;

    //是否需要订正
    public int reviseStatus;

    public int reviseNum;

    /**
     * The adapter compares this against 2, 3 and 4 for the two to-correct types.
     */
    public int submitStatus;

    //订正是否通过
    public boolean isAdopt;

    public CorrectStudentModel() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: entity, submitStatus, reviseNum,
     * reviseStatus, isAdopt, type. Changing one side without the other scrambles the fields.
     */
    protected CorrectStudentModel(Parcel in) {
        mStudentEntity = in.readParcelable(CorrectStudentEntity.class.getClassLoader());
        submitStatus = in.readInt();
        reviseNum = in.readInt();
        reviseStatus = in.readInt();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        isAdopt = in.readByte() != 0;
        type = in.readInt();
    }

    public static final Creator<CorrectStudentModel> CREATOR = new Creator<CorrectStudentModel>() {
        @Override
        public CorrectStudentModel createFromParcel(Parcel in) {
            return new CorrectStudentModel(in);
        }

        @Override
        public CorrectStudentModel[] newArray(int size) {
            return new CorrectStudentModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mStudentEntity, flags);
        dest.writeInt(submitStatus);
        dest.writeInt(reviseNum);
        dest.writeInt(reviseStatus);
        dest.writeByte((byte) (isAdopt ? 1 : 0));
        dest.writeInt(type);
    }

    /**
     * With SOURCE retention only lint checks int values against these seven constants; nothing is
     * checked at runtime.
     */
    @IntDef({TYPE_CORRECTED, TYPE_TO_CORRECT, TYPE_REVISALED_TO_CORRECT, 
            TYPE_TO_REVISAL, TYPE_REVISALED_CORRECTED, TYPE_TO_SUBMIT, TYPE_AI_CORRECTING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CorrectType {

    }
}
