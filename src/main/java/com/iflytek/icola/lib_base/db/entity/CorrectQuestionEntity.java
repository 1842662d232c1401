/*
 * Holds the data of one corrected question as public fields that CorrectQuestionEntityDao reads
 * and writes directly, and lets it travel between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so the two methods
 * must always change together. isCurr is neither written to the parcel nor mapped to a table
 * column, so its value is lost on any parcel trip or database load. The getters and setters are
 * plain accessors over the same fields.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question of a student's homework as corrected on this device.
 */
public class CorrectQuestionEntity implements Parcelable {

    /**
     * Row key. It is a Long rather than a long so that null can mean "not inserted yet". In that
     * case the DAO leaves the key unbound, SQLite's AUTOINCREMENT assigns one, and
     * updateKeyAfterInsert writes it back here.
     */
    public Long id;
    public String q_id;
    public int index;
    public int result_type;
    public float score;
    public String stu_id;
    public float stu_score;
    public int answer_flag;
    public String stu_hw_id;
    public String sort_num;
    public int is_adopt;
    public boolean is_corrected;
    public int reviseStatus;
    public String source_uestion_id;
    public String local_path;
    public int resource_type;
    public String sort_order;
    public String stu_parent_q_id;
    public String comment;
    public boolean needRevise;
    public int reviseCount;
    /**
     * Marked transient and skipped by both writeToParcel and the DAO, so it lives only on this
     * instance in memory. Any copy rebuilt from a parcel or a database row starts with false.
     */
    public transient boolean isCurr;

    public CorrectQuestionEntity() {
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel. Parcel stores values by
     * position with no names, so each read must match the write at the same step. Adding a field
     * to one method but not the other shifts every later value into the wrong field.
     */
    protected CorrectQuestionEntity(Parcel in) {
        // readValue with Long's class loader restores the boxed id and keeps null as null, which a
        // plain readLong could not do.
        id = (Long) in.readValue(Long.class.getClassLoader());
        q_id = in.readString();
        index = in.readInt();
        result_type = in.readInt();
        score = in.readFloat();
        stu_id = in.readString();
        stu_score = in.readFloat();
        answer_flag = in.readInt();
        stu_hw_id = in.readString();
        sort_num = in.readString();
        is_adopt = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        is_corrected = in.readByte() != 0;
        reviseStatus = in.readInt();
        source_uestion_id = in.readString();
        local_path = in.readString();
        resource_type = in.readInt();
        sort_order = in.readString();
        stu_parent_q_id = in.readString();
        comment = in.readString();
        needRevise = in.readByte() != 0;
        reviseCount = in.readInt();
    }

    /**
     * Required by the Parcelable contract. Android looks up this static field by name to recreate
     * single instances and arrays of them.
     */
    public static final Creator<CorrectQuestionEntity> CREATOR = new Creator<CorrectQuestionEntity>() {
        @Override
        public CorrectQuestionEntity createFromParcel(Parcel in) {
            return new CorrectQuestionEntity(in);
        }

        @Override
        public CorrectQuestionEntity[] newArray(int size) {
            return new CorrectQuestionEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives the round trip and the
        // matching readValue restores it.
        dest.writeValue(id);
        dest.writeString(q_id);
        dest.writeInt(index);
        dest.writeInt(result_type);
        dest.writeFloat(score);
        dest.writeString(stu_id);
        dest.writeFloat(stu_score);
        dest.writeInt(answer_flag);
        dest.writeString(stu_hw_id);
        dest.writeString(sort_num);
        dest.writeInt(is_adopt);
        dest.writeByte((byte) (is_corrected ? 1 : 0));
        dest.writeInt(reviseStatus);
        dest.writeString(source_uestion_id);
        dest.writeString(local_path);
        dest.writeInt(resource_type);
        dest.writeString(sort_order);
        dest.writeString(stu_parent_q_id);
        dest.writeString(comment);
        dest.writeByte((byte) (needRevise ? 1 : 0));
        dest.writeInt(reviseCount);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getResult_type() {
        return result_type;
    }

    public void setResult_type(int result_type) {
        this.result_type = result_type;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getStu_id() {
        return stu_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public float getStu_score() {
        return stu_score;
    }

    public void setStu_score(float stu_score) {
        this.stu_score = stu_score;
    }

    public int getAnswer_flag() {
        return answer_flag;
    }

    public void setAnswer_flag(int answer_flag) {
        this.answer_flag = answer_flag;
    }

    public String getStu_hw_id() {
        return stu_hw_id;
    }

    public void setStu_hw_id(String stu_hw_id) {
        this.stu_hw_id = stu_hw_id;
    }

    public String getSort_num() {
        return sort_num;
    }

    public void setSort_num(String sort_num) {
        this.sort_num = sort_num;
    }

    public int getIs_adopt() {
        return is_adopt;
    }

    public void setIs_adopt(int is_adopt) {
        this.is_adopt = is_adopt;
    }

    public boolean isIs_corrected() {
        return is_corrected;
    }

    public void setIs_corrected(boolean is_corrected) {
        this.is_corrected = is_corrected;
    }

    public int getReviseStatus() {
        return reviseStatus;
    }

    public void setReviseStatus(int reviseStatus) {
        this.reviseStatus = reviseStatus;
    }

    public String getSource_uestion_id() {
        return source_uestion_id;
    }

    public void setSource_uestion_id(String source_uestion_id) {
        this.source_uestion_id = source_uestion_id;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public int getResource_type() {
        return resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getStu_parent_q_id() {
        return stu_parent_q_id;
    }

    public void setStu_parent_q_id(String stu_parent_q_id) {
        this.stu_parent_q_id = stu_parent_q_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isNeedRevise() {
        return needRevise;
    }

    public void setNeedRevise(boolean needRevise) {
        this.needRevise = needRevise;
    }

    public int getReviseCount() {
        return reviseCount;
    }

    public void setReviseCount(int reviseCount) {
        this.reviseCount = reviseCount;
    }

    /**
     * Returns the same stu_score field as getStu_score.
     */
    public float getStuScore() {
        return stu_score;
    }

}
