/*
 * Holds one resource row tied to a question, a student and a student homework, with flags for
 * upload, modification and correction, plus a score. It is the entity that CorrectAnswerResDao
 * reads and writes, and also a Parcelable, so it can be passed in Intents and Bundles. The DAO and
 * the parcel code both use the public fields directly; the getters and setters are plain
 * accessors.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer or correction resource (image, audio) of a question, with its local copy.
 */
public class CorrectAnswerRes implements Parcelable {

    /**
     * Null until the row is inserted; CorrectAnswerResDao.updateKeyAfterInsert then writes the
     * generated row id back here.
     */
    public Long id;
    public String q_id;
    public String stu_id;
    public String stu_hw_id;
    public String sort_order;
    public int resource_type;
    public String resource_path;
    public String resource_id;
    public String resource_name;
    public String local_path;
    public int time;
    public boolean is_modify;
    public boolean is_upload;
    public int answer_flag;
    public boolean is_corrected;
    public int result_type;
    public float stu_score;

    public CorrectAnswerRes() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a field in one method without the other shifts every later read onto the wrong
     * value.
     */
    protected CorrectAnswerRes(Parcel in) {
        // Read as a boxed value so that a null id written by writeValue comes back as null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        q_id = in.readString();
        stu_id = in.readString();
        stu_hw_id = in.readString();
        sort_order = in.readString();
        resource_type = in.readInt();
        resource_path = in.readString();
        resource_id = in.readString();
        resource_name = in.readString();
        local_path = in.readString();
        time = in.readInt();
        // Each boolean travels as one byte, and any nonzero byte reads as true.
        is_modify = in.readByte() != 0;
        is_upload = in.readByte() != 0;
        answer_flag = in.readInt();
        is_corrected = in.readByte() != 0;
        result_type = in.readInt();
        stu_score = in.readFloat();
    }

    /**
     * The platform uses this to rebuild instances and arrays from a parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<CorrectAnswerRes> CREATOR = new Creator<CorrectAnswerRes>() {
        @Override
        public CorrectAnswerRes createFromParcel(Parcel in) {
            return new CorrectAnswerRes(in);
        }

        @Override
        public CorrectAnswerRes[] newArray(int size) {
            return new CorrectAnswerRes[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives the round trip. The
        // primitives that follow cannot be null.
        dest.writeValue(id);
        dest.writeString(q_id);
        dest.writeString(stu_id);
        dest.writeString(stu_hw_id);
        dest.writeString(sort_order);
        dest.writeInt(resource_type);
        dest.writeString(resource_path);
        dest.writeString(resource_id);
        dest.writeString(resource_name);
        dest.writeString(local_path);
        dest.writeInt(time);
        // Each boolean is written as byte 1 or 0, matching the != 0 test on the reading side.
        dest.writeByte((byte) (is_modify ? 1 : 0));
        dest.writeByte((byte) (is_upload ? 1 : 0));
        dest.writeInt(answer_flag);
        dest.writeByte((byte) (is_corrected ? 1 : 0));
        dest.writeInt(result_type);
        dest.writeFloat(stu_score);
    }

    public Long getId() {
        return id;
    }

    /**
     * A non-null id is bound into the ID column on insert, so the row takes this key instead of a
     * generated one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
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

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public int getResource_type() {
        return resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public String getResource_path() {
        return resource_path;
    }

    public void setResource_path(String resource_path) {
        this.resource_path = resource_path;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getResource_name() {
        return resource_name;
    }

    public void setResource_name(String resource_name) {
        this.resource_name = resource_name;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isIs_modify() {
        return is_modify;
    }

    public void setIs_modify(boolean is_modify) {
        this.is_modify = is_modify;
    }

    public boolean isIs_upload() {
        return is_upload;
    }

    public void setIs_upload(boolean is_upload) {
        this.is_upload = is_upload;
    }

    public int getAnswer_flag() {
        return answer_flag;
    }

    public void setAnswer_flag(int answer_flag) {
        this.answer_flag = answer_flag;
    }

    public boolean isIs_corrected() {
        return is_corrected;
    }

    public void setIs_corrected(boolean is_corrected) {
        this.is_corrected = is_corrected;
    }

    public int getResult_type() {
        return result_type;
    }

    public void setResult_type(int result_type) {
        this.result_type = result_type;
    }

    public float getStu_score() {
        return stu_score;
    }

    public void setStu_score(float stu_score) {
        this.stu_score = stu_score;
    }


}
