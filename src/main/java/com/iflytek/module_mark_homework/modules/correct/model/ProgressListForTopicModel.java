/*
 * Describes one entry in a per-question correction list, either a title or a question according to
 * type, with the question id, order, status and the students answering it. It is Parcelable, so
 * the parcel constructor and writeToParcel must share one field order, and it nests StudentInfo, a
 * Parcelable record per student with score and correction flags. getCorrectProgress works out the
 * percentage of corrected students from that list rather than returning the stored correctProgress
 * field.
 */
package com.iflytek.module_mark_homework.modules.correct.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.List;

public class ProgressListForTopicModel implements Parcelable {
    /**
     * Values for type: a title row or a question row.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_QUESTION = 2;

    /**
     * 题目id
     */
    public String qId;
    /**
     * 批改进度 0~100
     */
    public int correctProgress;

    /**
     * Per-student entries, parcelled as a typed list so that they are rebuilt through
     * StudentInfo.CREATOR.
     */
    public List<StudentInfo> mStudentInfos;
    /**
     * 排序，1开始
     */
    public int sort;
    /**
     * 题目类型中文描述的名字
     */
    public String questionTypeName;
    /**
     * 0，待作答 1，已作答 2，待批改 3，已批改
     */
    public int status;
    /**
     * 标题 or 题目
     */
    public int type;
    /**
     * 当前的位置
     */
    public int readIndex;

    public ProgressListForTopicModel() {
    }

    /**
     * Order must match writeToParcel: qId, correctProgress, sort, status, students,
     * questionTypeName, type, readIndex.
     */
    protected ProgressListForTopicModel(Parcel in) {
        qId = in.readString();
        correctProgress = in.readInt();
        sort = in.readInt();
        status = in.readInt();
        // Parcel yields null here when a null list was written.
        mStudentInfos = in.createTypedArrayList(StudentInfo.CREATOR);
        questionTypeName = in.readString();
        type = in.readInt();
        readIndex = in.readInt();
    }

    public static final Creator<ProgressListForTopicModel> CREATOR = new Creator<ProgressListForTopicModel>() {
        @Override
        public ProgressListForTopicModel createFromParcel(Parcel in) {
            return new ProgressListForTopicModel(in);
        }

        @Override
        public ProgressListForTopicModel[] newArray(int size) {
            return new ProgressListForTopicModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qId);
        dest.writeInt(correctProgress);
        dest.writeInt(sort);
        dest.writeInt(status);
        dest.writeTypedList(mStudentInfos);
        dest.writeString(questionTypeName);
        dest.writeInt(type);
        dest.writeInt(readIndex);
    }

    //已批改学生所占的百分比
    public int getCorrectProgress() {
        int correct = 0;
        if (!CommonUtils.isEmpty(mStudentInfos)) {
            int totalCorrected = 0;
            for (StudentInfo info : mStudentInfos) {
                totalCorrected = info.isCorrected ? totalCorrected + 1 : totalCorrected;
            }
            // The cast truncates; for example, 2 of 3 corrected gives 200 / 3 = 66.67, stored as
            // 66.
            correct = (int) (totalCorrected * 100F / mStudentInfos.size());
        }
        return correct;
    }

    /**
     * Not written to the parcel, so a parcelled copy always reads back false.
     */
    public boolean isCurr;

    /**
     * One student's answer to this question: ids, a correction flag, status, score against the
     * total, name, homework id and a current-row flag.
     */
    public static class StudentInfo implements Parcelable {
        public String stuId;
        /**
         * 是否已批改
         */
        public boolean isCorrected;
        /**
         * 0待作答 1已作答 2待批改 3已批改 4:待机
         */
        public int status;
        /**
         * 学生主观题的批改资源的结果类型
         */
        public int mResultType;
        /**
         * 分数
         */
        public float mStuScore;
        /**
         * 总分
         */
        public float mTotalScore;
        /**
         * qid
         */
        public String mStuQId;
        /**
         * 学生名字
         */
        public String mStuName;
        public boolean mIsCurr;

        public String mStuHwId;

        /**
         * Reads fields in the order writeToParcel writes them; both booleans travel as single
         * bytes.
         */
        protected StudentInfo(Parcel in) {
            stuId = in.readString();
            isCorrected = in.readByte() != 0;
            status = in.readInt();
            mResultType = in.readInt();
            mStuScore = in.readFloat();
            mTotalScore = in.readFloat();
            mStuQId = in.readString();
            mStuName = in.readString();
            mIsCurr = in.readByte() != 0;
            mStuHwId =  in.readString();
        }

        public StudentInfo() {

        }

        public static final Creator<StudentInfo> CREATOR = new Creator<StudentInfo>() {
            @Override
            public StudentInfo createFromParcel(Parcel in) {
                return new StudentInfo(in);
            }

            @Override
            public StudentInfo[] newArray(int size) {
                return new StudentInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(stuId);
            dest.writeByte((byte) (isCorrected ? 1 : 0));
            dest.writeInt(status);
            dest.writeInt(mResultType);
            dest.writeFloat(mStuScore);
            dest.writeFloat(mTotalScore);
            dest.writeString(mStuQId);
            dest.writeString(mStuName);
            dest.writeByte((byte) (mIsCurr ? 1 : 0));
            dest.writeString(mStuHwId);
        }
    }

}
