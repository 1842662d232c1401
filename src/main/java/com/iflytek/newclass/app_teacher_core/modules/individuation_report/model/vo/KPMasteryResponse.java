/*
 * Models the knowledge-point mastery reply as a tree of result, units, chapters, and one
 * SetctionBean per point. KnowledgePointMasteryPresenter flattens the unit level into one chapter
 * list and hands the view both that list and the whole ResultBean. Only SetctionBean implements
 * Parcelable, so single point entries can travel in an Android Parcel, while the outer beans are
 * plain Gson targets.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class KPMasteryResponse extends BaseResponse {

    public ResultBean result;

    public static class ResultBean {
        public String phaseCode;
        public String subjectCode;
        public int selectAnchorPoint;
        public double avgMastery;
        public int improveAnchorPoint;
        /**
         * Parsed from a nested JSON object into KPToIndiArrangeParams, and it reaches the view as
         * part of the ResultBean.
         */
        public KPToIndiArrangeParams arrangeParams;
        public List<UnitChapterMasteriesBean> unitChapterMasteries;

        public static class UnitChapterMasteriesBean {
            public List<ChapterMastryDetailBean> chapterMastryDetail;
            /**
             * Gson reads the JSON key code into this field, so the Java field can be renamed, but
             * changing the annotation value breaks the mapping.
             */
            @SerializedName("code")
            public String codeX;
            public String name;

            public static class ChapterMastryDetailBean {
                /**
                 * Same mapping as at the unit level: the JSON key code fills codeX.
                 */
                @SerializedName("code")
                public String codeX;
                public String name;
                public List<SetctionBean> setction;

                public static class SetctionBean implements Parcelable {
                    public String anchorName;
                    public double anchorMastryRate; // 知识点掌握率
                    public boolean masteryImprove; // 掌握率提升 true;掌握率提升 false:掌握率无提升
                    public double anchorMastryFloatRate; // 掌握率提升箭头比
                    public int weakStuCount; // 薄弱学生数
                    public int mistakesCount; // 错题数量
                    public double progressRate;  // 知识点进度率
                    public String anchorTopicId;  // 知识点ID
                    public double doneStuRate = 0.00; // 完成率

                    /**
                     * Reads the fields in exactly the order writeToParcel writes them. If a field
                     * is added or moved, both methods must change the same way, or values shift
                     * into the wrong fields.
                     */
                    protected SetctionBean(Parcel in) {
                        anchorName = in.readString();
                        anchorMastryRate = in.readDouble();
                        // The boolean travels as one byte written as 1 or 0, and any nonzero byte
                        // reads back as true.
                        masteryImprove = in.readByte() != 0;
                        anchorMastryFloatRate = in.readDouble();
                        weakStuCount = in.readInt();
                        mistakesCount = in.readInt();
                        progressRate = in.readDouble();
                        anchorTopicId = in.readString();
                        doneStuRate = in.readDouble();
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(anchorName);
                        dest.writeDouble(anchorMastryRate);
                        dest.writeByte((byte) (masteryImprove ? 1 : 0));
                        dest.writeDouble(anchorMastryFloatRate);
                        dest.writeInt(weakStuCount);
                        dest.writeInt(mistakesCount);
                        dest.writeDouble(progressRate);
                        dest.writeString(anchorTopicId);
                        dest.writeDouble(doneStuRate);
                    }

                    @Override
                    public int describeContents() {
                        // Returns 0 because no field holds a file descriptor.
                        return 0;
                    }

                    /**
                     * Required by the Parcelable contract: Android looks up this static field by
                     * name to rebuild single instances and arrays from a Parcel.
                     */
                    public static final Creator<SetctionBean> CREATOR = new Creator<SetctionBean>() {
                        @Override
                        public SetctionBean createFromParcel(Parcel in) {
                            return new SetctionBean(in);
                        }

                        @Override
                        public SetctionBean[] newArray(int size) {
                            return new SetctionBean[size];
                        }
                    };
                }
            }
        }
    }
}
