/*
 * Bundles the keys needed to fetch and open a report. These are the subject, exam time, class,
 * section, grade, exam and topic set ids, some display names, and whether composition content
 * should show. It is built with chained setters, each returning this, and passed as a Parcelable.
 * The Parcel constructor must read the eleven values in exactly the order writeToParcel writes
 * them.
 */
package com.iflytek.report.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取并跳转到报告的关键字段实体类
 */
public class ReportEntity implements Parcelable{
    private String subjectId;
    private String timeId;//考试时间id
    private String classId;
    private String sectionId;
    private String gradeId;
    private String className;
    private String timeName;//考试时间名字
    private String subjectName;
    private String examId;
    private String topicSetId;
    private boolean showComposition;//是否需要显示作文内容

    /**
     * Leaves every field null and showComposition false. The caller fills them through the chained
     * setters, for example new ReportEntity().setClassId(a).setSubjectId(b).
     */
    public ReportEntity() {
    }

    /**
     * Reads ten Strings, then one byte, mirroring writeToParcel: subjectId, timeId, classId,
     * sectionId, gradeId, className, timeName, subjectName, examId, topicSetId, showComposition.
     * Adding a field in only one of the two methods shifts every later value.
     */
    protected ReportEntity(Parcel in) {
        subjectId = in.readString();
        timeId = in.readString();
        classId = in.readString();
        sectionId = in.readString();
        gradeId = in.readString();
        className = in.readString();
        timeName = in.readString();
        subjectName = in.readString();
        examId = in.readString();
        topicSetId = in.readString();
        showComposition = in.readByte() != 0;
    }

    public String getSubjectId() {
        return subjectId;
    }

    /**
     * Returns this rather than void so calls can be chained, and every setter in this class
     * follows the same pattern.
     */
    public ReportEntity setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public String getTimeId() {
        return timeId;
    }

    public ReportEntity setTimeId(String timeId) {
        this.timeId = timeId;
        return this;
    }

    public String getClassId() {
        return classId;
    }

    public ReportEntity setClassId(String classId) {
        this.classId = classId;
        return this;
    }

    public String getSectionId() {
        return sectionId;
    }

    public ReportEntity setSectionId(String sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    public String getGradeId() {
        return gradeId;
    }

    public ReportEntity setGradeId(String gradeId) {
        this.gradeId = gradeId;
        return this;
    }

    public String getClassName() {
        return className;
    }

    public ReportEntity setClassName(String className) {
        this.className = className;
        return this;
    }

    public String getTimeName() {
        return timeName;
    }

    public ReportEntity setTimeName(String timeName) {
        this.timeName = timeName;
        return this;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public ReportEntity setSubjectName(String subjectName) {
        this.subjectName = subjectName;
        return this;
    }

    public String getExamId() {
        return examId;
    }

    public ReportEntity setExamId(String examId) {
        this.examId = examId;
        return this;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public ReportEntity setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
        return this;
    }

    public boolean isShowComposition() {
        return showComposition;
    }

    public ReportEntity setShowComposition(boolean showComposition) {
        this.showComposition = showComposition;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subjectId);
        dest.writeString(timeId);
        dest.writeString(classId);
        dest.writeString(sectionId);
        dest.writeString(gradeId);
        dest.writeString(className);
        dest.writeString(timeName);
        dest.writeString(subjectName);
        dest.writeString(examId);
        dest.writeString(topicSetId);
        // Writes true as byte 1 and false as 0, and the reader accepts any non-zero byte as true.
        dest.writeByte((byte) (showComposition ? 1 : 0));
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<ReportEntity> CREATOR = new Creator<ReportEntity>() {
        @Override
        public ReportEntity createFromParcel(Parcel in) {
            return new ReportEntity(in);
        }

        @Override
        public ReportEntity[] newArray(int size) {
            return new ReportEntity[size];
        }
    };
}
