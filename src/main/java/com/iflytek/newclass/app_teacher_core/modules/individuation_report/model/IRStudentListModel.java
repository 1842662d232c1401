/*
 * Describes one row of a student table: a type code, a list of cell beans, a grey flag, and the
 * student and homework identifiers, name and two score rates. The constructors fill growing
 * subsets of these fields, and the rest keep their defaults of empty strings, false and 0.0. The
 * model is Parcelable, but only its scalar fields are written, so after it is read back the cell
 * list has to be set again with setDataList.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

import com.iflytek.newclass.app_teacher_core.R;

import java.util.List;

public class IRStudentListModel implements Parcelable {

    /**
     * Read by the holders: 0 gives the row a header background, and any other value gives it the
     * bordered item background.
     */
    private int type;
    private List<StuListModelBean> dataList;
    /**
     * When true, the holders draw the cell text in the lighter of their two text colours.
     */
    private boolean isGrey = false;
    //  作业学生id
    private String studentId = "";
    /**
     * No constructor sets this; it changes only through setSelected, and it is carried through the
     * parcel.
     */
    private boolean isSelected = false;
    // 学生姓名
    private String stuName = "";

    public void setDataList(List<StuListModelBean> dataList) {
        this.dataList = dataList;
    }


    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getStudentId() {
        return studentId;
    }
    // 学生 作业id
    private String stuHwId = "";

    // 主观题得分占比
    private double stuSubScoreRate;

    // 客观题得分占比
    private double stuObjScoreRate;



    public String getStuHwId() {
        return stuHwId;
    }

    public String getStuName() {
        return stuName;
    }

    public double getStuSubScoreRate() {
        return stuSubScoreRate;
    }

    public double getStuObjScoreRate() {
        return stuObjScoreRate;
    }

    /**
     * One cell of a row: its text plus display flags. Each constructor sets value and one group of
     * flags; the flags it leaves unset stay false, and the left image keeps its default resource.
     */
    public static class StuListModelBean {

        private boolean isExcellent = false;
        private boolean isShowArrowToRight = false;
        private boolean isToLeft = false;
        @DrawableRes
        private int leftImgResId = R.mipmap.tea_ic_improve_arrow;
        private boolean isShowLeftImg = false;
        private String value;

        public StuListModelBean(String value) {
            this.value = value;
        }

        public StuListModelBean(String value, @DrawableRes int leftImgResId, boolean isShowLeftImg) {
            this.value = value;
            this.leftImgResId = leftImgResId;
            this.isShowLeftImg = isShowLeftImg;
        }

        public StuListModelBean(String value, boolean isToLeft) {
            this.value = value;
            this.isToLeft = isToLeft;
        }

        public StuListModelBean(String value, boolean isExcellent, boolean isShowArrowToRight) {
            this.value = value;
            this.isExcellent = isExcellent;
            this.isShowArrowToRight = isShowArrowToRight;
        }


        public int getLeftImgResId() {
            return leftImgResId;
        }

        public boolean isShowLeftImg() {
            return isShowLeftImg;
        }

        public String getValue() {
            return value;
        }

        public boolean isExcellent() {
            return isExcellent;
        }

        public boolean isShowArrowToRight() {
            return isShowArrowToRight;
        }

        public boolean isToLeft() {
            return isToLeft;
        }
    }

    public IRStudentListModel(int type, List<StuListModelBean> dataList) {
        this.type = type;
        this.dataList = dataList;
    }

    public IRStudentListModel(int type, List<StuListModelBean> dataList, boolean isGrey, String studentId) {
        this.type = type;
        this.dataList = dataList;
        this.isGrey = isGrey;
        this.studentId = studentId;
    }

    public IRStudentListModel(int type, List<StuListModelBean> dataList, boolean isGrey, String studentId, String stuName, String stuHwId) {
        this.type = type;
        this.dataList = dataList;
        this.isGrey = isGrey;
        this.studentId = studentId;
        this.stuName = stuName;
        this.stuHwId = stuHwId;
    }

    /**
     * Mind the argument order: the objective rate comes before the subjective rate, the reverse of
     * the order used in the parcel.
     */
    public IRStudentListModel(int type, List<StuListModelBean> dataList, boolean isGrey, String studentId, String stuName, String stuHwId,double stuObjScoreRate,double stuSubScoreRate) {
        this.type = type;
        this.dataList = dataList;
        this.isGrey = isGrey;
        this.studentId = studentId;
        this.stuName = stuName;
        this.stuHwId = stuHwId;
        this.stuObjScoreRate = stuObjScoreRate;
        this.stuSubScoreRate = stuSubScoreRate;
    }

    public int getType() {
        return type;
    }

    public List<StuListModelBean> getDataList() {
        return dataList;
    }

    public boolean isGrey() {
        return isGrey;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor below must read back
     * exactly. Booleans go out as one byte, 1 for true, and dataList is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeByte(this.isGrey ? (byte) 1 : (byte) 0);
        dest.writeString(this.studentId);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.stuName);
        dest.writeDouble(this.stuSubScoreRate);
        dest.writeDouble(this.stuObjScoreRate);
        dest.writeString(this.stuHwId);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them, and any byte other than 0 is
     * read as true. dataList stays null here.
     */
    protected IRStudentListModel(Parcel in) {
        this.type = in.readInt();
        this.isGrey = in.readByte() != 0;
        this.studentId = in.readString();
        this.isSelected = in.readByte() != 0;
        this.stuName = in.readString();
        this.stuSubScoreRate = in.readDouble();
        this.stuObjScoreRate = in.readDouble();
        this.stuHwId = in.readString();
    }

    /**
     * Used by Parcel to rebuild instances and arrays of this type from a parcel.
     */
    public static final Creator<IRStudentListModel> CREATOR = new Creator<IRStudentListModel>() {
        @Override
        public IRStudentListModel createFromParcel(Parcel source) {
            return new IRStudentListModel(source);
        }

        @Override
        public IRStudentListModel[] newArray(int size) {
            return new IRStudentListModel[size];
        }
    };
}
