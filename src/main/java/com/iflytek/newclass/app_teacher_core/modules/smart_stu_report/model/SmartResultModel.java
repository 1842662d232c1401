/*
 * Parcelable top-level result: identifying and text strings, two int counters, a list of remark
 * entries, and a list of display lines, each of which holds its own SmartLineResultModel items.
 * Sending it through a Parcel walks this whole tree, with each level written and read in matching
 * order and rebuilt by its own CREATOR. RemarkResultListBean adds checks that compare its type
 * string against fixed keys.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SmartResultModel implements Parcelable {

    public static final Creator<SmartResultModel> CREATOR = new SmartResultModelCreator();
    private String urlString;
    private String shwId;
    private String recTxt;
    private String personalizedComments;
    /**
     * An int that is read and written as is; the class assigns no meaning to its values.
     */
    private int statusClassModelEssay;
    private int practiceTimes;
    private List<RemarkResultListBean> remarkResultList;
    private List<SmartDisplayResultModel> displayResultList;

    /**
     * Order is the four strings, statusClassModelEssay, practiceTimes, the remarks, then the
     * display lines; writeToParcel follows the same order, and the two must change together.
     */
    protected SmartResultModel(Parcel in) {
        urlString = in.readString();
        shwId = in.readString();
        recTxt = in.readString();
        personalizedComments = in.readString();
        statusClassModelEssay = in.readInt();
        practiceTimes = in.readInt();
        // Typed lists are restored as null when null was written, so the list getters below can
        // return null.
        remarkResultList = in.createTypedArrayList(RemarkResultListBean.CREATOR);
        displayResultList = in.createTypedArrayList(SmartDisplayResultModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(urlString);
        dest.writeString(shwId);
        dest.writeString(recTxt);
        dest.writeString(personalizedComments);
        dest.writeInt(statusClassModelEssay);
        dest.writeInt(practiceTimes);
        dest.writeTypedList(remarkResultList);
        // displayResultList goes last; each of its elements in turn writes its own nested
        // SmartLineResultModel list.
        dest.writeTypedList(displayResultList);
    }

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public String getShwId() {
        return shwId;
    }

    public void setShwId(String shwId) {
        this.shwId = shwId;
    }

    public String getRecTxt() {
        return recTxt;
    }

    public void setRecTxt(String recTxt) {
        this.recTxt = recTxt;
    }

    public String getPersonalizedComments() {
        return personalizedComments;
    }

    public void setPersonalizedComments(String personalizedComments) {
        this.personalizedComments = personalizedComments;
    }

    public int getStatusClassModelEssay() {
        return statusClassModelEssay;
    }

    public void setStatusClassModelEssay(int statusClassModelEssay) {
        this.statusClassModelEssay = statusClassModelEssay;
    }

    public int getPracticeTimes() {
        return practiceTimes;
    }

    public void setPracticeTimes(int practiceTimes) {
        this.practiceTimes = practiceTimes;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<RemarkResultListBean> getRemarkResultList() {
        return remarkResultList;
    }

    public void setRemarkResultList(List<RemarkResultListBean> remarkResultList) {
        this.remarkResultList = remarkResultList;
    }

    public List<SmartDisplayResultModel> getDisplayResultList() {
        return displayResultList;
    }

    public void setDisplayResultList(List<SmartDisplayResultModel> displayResultList) {
        this.displayResultList = displayResultList;
    }

    /**
     * One remark row: comment text, a type key, and an int value.
     */
    public static class RemarkResultListBean implements Parcelable {

        public static final Creator<RemarkResultListBean> CREATOR = new RemarkResultListBeanCreator();
        private String comments;
        private String type;
        /**
         * Plain int with no enforced range.
         */
        private int value;

        /**
         * Reads comments, type, value, in the same order as writeToParcel.
         */
        protected RemarkResultListBean(Parcel in) {
            comments = in.readString();
            type = in.readString();
            value = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(comments);
            dest.writeString(type);
            dest.writeInt(value);
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        /**
         * Putting the literal first means a null type yields false instead of throwing; for
         * example, type "wordFea" makes only this check true.
         */
        public boolean isWordFea() {
            return "wordFea".equals(type);
        }

        public boolean isSentFea() {
            return "sentFea".equals(type);
        }

        /**
         * Like the other checks, this is an exact, case-sensitive match, so "PaperFea" returns
         * false.
         */
        public boolean isPaperFea() {
            return "paperFea".equals(type);
        }

        public boolean isContentFea() {
            return "contentFea".equals(type);
        }
    }
}
