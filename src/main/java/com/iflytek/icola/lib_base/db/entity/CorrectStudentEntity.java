/*
 * Carries one student's summary as public fields shared with CorrectStudentEntityDao, and can be
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * read and write the six fields in the same order, because Parcel values carry no names. isCurr
 * stays out of both the parcel and the table, so it exists only on the instance in memory.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A student of the homework being corrected, keyed by student id.
 */
public class CorrectStudentEntity implements Parcelable {

    public String stu_id;
    public String stu_hw_id;
    public String stu_name;
    /**
     * A double here, while CorrectQuestionEntity keeps its stu_score as a float.
     */
    public double stu_score;
    public int is_commit;
    public int correct_status;
    /**
     * Transient and skipped by writeToParcel and the DAO, so every copy starts with false.
     */
    public transient boolean isCurr;

    public CorrectStudentEntity() {
    }

    protected CorrectStudentEntity(Parcel in) {
        stu_id = in.readString();
        stu_hw_id = in.readString();
        stu_name = in.readString();
        // Read with readDouble to match writeDouble. A float read here would consume fewer bytes
        // and misalign every later field.
        stu_score = in.readDouble();
        is_commit = in.readInt();
        correct_status = in.readInt();
    }

    public static final Creator<CorrectStudentEntity> CREATOR = new Creator<CorrectStudentEntity>() {
        @Override
        public CorrectStudentEntity createFromParcel(Parcel in) {
            return new CorrectStudentEntity(in);
        }

        @Override
        public CorrectStudentEntity[] newArray(int size) {
            return new CorrectStudentEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stu_id);
        dest.writeString(stu_hw_id);
        dest.writeString(stu_name);
        dest.writeDouble(stu_score);
        dest.writeInt(is_commit);
        dest.writeInt(correct_status);
    }

    public String getStu_id() {
        return stu_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public String getStu_hw_id() {
        return stu_hw_id;
    }

    public void setStu_hw_id(String stu_hw_id) {
        this.stu_hw_id = stu_hw_id;
    }

    public String getStu_name() {
        return stu_name;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public double getStu_score() {
        return stu_score;
    }

    public void setStu_score(double stu_score) {
        this.stu_score = stu_score;
    }

    public int getIs_commit() {
        return is_commit;
    }

    public void setIs_commit(int is_commit) {
        this.is_commit = is_commit;
    }

    public int getCorrect_status() {
        return correct_status;
    }

    public void setCorrect_status(int correct_status) {
        this.correct_status = correct_status;
    }


}
