/*
 * Holds one exam question: its stem, answer, analysis text, linked knowledge points, subject code
 * and name, score, order number, a source question id, a list of attachments and two boolean
 * flags. Values go in through the setters and come out through the getters. The class also
 * implements Parcelable, so a whole question can be handed between Android components. The parcel
 * carries no field names, so writeToParcel and the Parcel constructor must use the same order and
 * matching read and write calls, field by field.
 */
package com.iflytek.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TopicContentBean implements Parcelable {
    private String analysics;
    private String answerContent;
    private String questionContent;
    private String questionId;//题目Id
    private List<String> knowledge;//关联知识点
    private String categoryCode;//科目id
    private String categoryName;//科目名称
    private String title;
    /**
     * Defaults to false. It is parceled as one byte, 1 or 0, and read back as true for any
     * non-zero byte.
     */
    private boolean expand = false;
    private String score;//分数
    private String questionNum;//题目顺序号
    private String sourceQuestionId;//相似题目使用字段
    private boolean isOpen = false;
    /**
     * Parceled with writeTypedList, so the Parcel constructor rebuilds each element through
     * Accessorie.CREATOR. A null list is written as null and read back as null.
     */
    private ArrayList<Accessorie> accessories;

    public String getSourceQuestionId() {
        return sourceQuestionId;
    }

    public void setSourceQuestionId(String sourceQuestionId) {
        this.sourceQuestionId = sourceQuestionId;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * Declared among the accessors but written last in writeToParcel and read last in the
     * constructor. Keep it last on both sides if fields are added.
     */
    private String material;

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getAnalysics() {
        return analysics;
    }

    public void setAnalysics(String analysics) {
        this.analysics = analysics;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Never returns null. A null field yields a fresh empty list that is not stored, so adding to
     * that list while the field is null changes nothing. Call setKnowledge to keep entries.
     */
    public List<String> getKnowledge() {
        return knowledge == null ? new ArrayList<String>() : knowledge;
    }

    public void setKnowledge(List<String> knowledge) {
        this.knowledge = knowledge;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public ArrayList<Accessorie> getAccessories() {
        return accessories;
    }

    public void setAccessories(ArrayList<Accessorie> accessories) {
        this.accessories = accessories;
    }


    public TopicContentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.analysics);
        dest.writeString(this.answerContent);
        dest.writeString(this.questionContent);
        dest.writeString(this.questionId);
        dest.writeStringList(this.knowledge);
        dest.writeString(this.categoryCode);
        dest.writeString(this.categoryName);
        dest.writeString(this.title);
        dest.writeString(this.score);
        dest.writeString(this.questionNum);
        dest.writeByte(this.expand ? (byte) 1 : (byte) 0);
        dest.writeString(this.sourceQuestionId);
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.accessories);
        dest.writeString(this.material);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A knowledge or
     * accessories list that was null when written comes back as null, not as an empty list.
     */
    protected TopicContentBean(Parcel in) {
        this.analysics = in.readString();
        this.answerContent = in.readString();
        this.questionContent = in.readString();
        this.questionId = in.readString();
        this.knowledge = in.createStringArrayList();
        this.categoryCode = in.readString();
        this.categoryName = in.readString();
        this.title = in.readString();
        this.score = in.readString();
        this.questionNum = in.readString();
        this.expand = in.readByte() != 0;
        this.sourceQuestionId = in.readString();
        this.isOpen = in.readByte() != 0;
        this.accessories = in.createTypedArrayList(Accessorie.CREATOR);
        this.material = in.readString();
    }

    /**
     * Required by the Parcelable contract. Android looks up this static field to rebuild single
     * instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<TopicContentBean> CREATOR = new Parcelable.Creator<TopicContentBean>() {
        @Override
        public TopicContentBean createFromParcel(Parcel source) {
            return new TopicContentBean(source);
        }

        @Override
        public TopicContentBean[] newArray(int size) {
            return new TopicContentBean[size];
        }
    };
}
