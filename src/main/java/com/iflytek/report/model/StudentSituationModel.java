/*
 * Carries one row of a student list: ids and names for the student, class, subject, grade and
 * exam, an attention flag with its time, type fields, a row kind and a position. It is a
 * Parcelable, so it can cross Android component boundaries; the constructor that reads a Parcel
 * must take fields in exactly the order writeToParcel puts them. It also acts as a
 * RecyclerAdapterTypeEx.TypeEntity through getItemType and setItemType.
 */
package com.iflytek.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.report.ui.widget.popup.RecyclerAdapterTypeEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生学情列表项
 * itemType: 0 学生 1 分类标题 2 无数据 3 底部 4 占位
 */
public class StudentSituationModel implements Parcelable, RecyclerAdapterTypeEx.TypeEntity {
    private String stuId;
    private String stuName;
    private String classId;
    private String className;
    private String subjectId;
    private String gradeId;
    private String examId;
    private String attentionFlag;
    private long attentionTime;
    private String type;
    private List<String> generalType;
    private String typeName;
    /**
     * Row kind returned by getItemType; it is 0 when never set.
     */
    private int itemType;
    private int position;
    /**
     * Starts true for rows made with the no-argument constructor; a parceled copy takes whatever
     * value was written.
     */
    private boolean showLine = true;

    public StudentSituationModel() {
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them. Adding, removing or moving a
     * field in only one of the two methods shifts every later read onto the wrong bytes.
     */
    protected StudentSituationModel(Parcel in) {
        stuId = in.readString();
        stuName = in.readString();
        classId = in.readString();
        className = in.readString();
        subjectId = in.readString();
        gradeId = in.readString();
        examId = in.readString();
        attentionFlag = in.readString();
        attentionTime = in.readLong();
        type = in.readString();
        // createStringArrayList pairs with writeStringList, and a null list written there comes
        // back as null.
        generalType = in.createStringArrayList();
        typeName = in.readString();
        itemType = in.readInt();
        position = in.readInt();
        // A boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        showLine = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stuId);
        dest.writeString(stuName);
        dest.writeString(classId);
        dest.writeString(className);
        dest.writeString(subjectId);
        dest.writeString(gradeId);
        dest.writeString(examId);
        dest.writeString(attentionFlag);
        dest.writeLong(attentionTime);
        dest.writeString(type);
        dest.writeStringList(generalType);
        dest.writeString(typeName);
        dest.writeInt(itemType);
        dest.writeInt(position);
        dest.writeByte((byte) (showLine ? 1 : 0));
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<StudentSituationModel> CREATOR = new Creator<StudentSituationModel>() {
        @Override
        public StudentSituationModel createFromParcel(Parcel in) {
            return new StudentSituationModel(in);
        }

        @Override
        public StudentSituationModel[] newArray(int size) {
            return new StudentSituationModel[size];
        }
    };

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getAttentionFlag() {
        return attentionFlag;
    }

    public void setAttentionFlag(String attentionFlag) {
        this.attentionFlag = attentionFlag;
    }

    public long getAttentionTime() {
        return attentionTime;
    }

    public void setAttentionTime(long attentionTime) {
        this.attentionTime = attentionTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this model.
     */
    public List<String> getGeneralType() {
        return generalType;
    }

    public void setGeneralType(List<String> generalType) {
        // Copies the given list into a new ArrayList, so later changes to the caller's list do not
        // reach this model; null stays null.
        this.generalType = generalType == null ? null : new ArrayList<>(generalType);
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }
}
