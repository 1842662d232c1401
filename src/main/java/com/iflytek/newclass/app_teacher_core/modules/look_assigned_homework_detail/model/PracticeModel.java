/*
 * Holds a score sheet as a tree that can cross an Android Parcel: a total score and count at the
 * top, a list of main entries, and under each main entry a list of option entries. Writing walks
 * down the tree, each level writing its own fields and then handing its child list to
 * writeTypedList, which calls each child's writeToParcel. Reading mirrors this through each nested
 * CREATOR. Every read sequence must match its write sequence field by field.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PracticeModel implements Parcelable {
    /**
     * Both totals are stored as given; no code here recomputes them from mainList.
     */
    public float totalScore;
    public int totalCount;
    public List<MainPracticeModel> mainList;

    protected PracticeModel(Parcel in) {
        totalScore = in.readFloat();
        totalCount = in.readInt();
        mainList = in.createTypedArrayList(MainPracticeModel.CREATOR);
    }

    public static final Creator<PracticeModel> CREATOR = new Creator<PracticeModel>() {
        @Override
        public PracticeModel createFromParcel(Parcel in) {
            return new PracticeModel(in);
        }

        @Override
        public PracticeModel[] newArray(int size) {
            return new PracticeModel[size];
        }
    };

    public PracticeModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(totalScore);
        dest.writeInt(totalCount);
        dest.writeTypedList(mainList);
    }

    /**
     * One main entry; its optionCount is kept as a separate field and is not derived from the size
     * of opts in this code.
     */
    public static class MainPracticeModel implements Parcelable {
        public int sort;
        public String sortTitle;
        public float totalScore;
        public int optionCount;
        public String type;
        public boolean isObject;
        public List<OptionPracticeModel> opts;

        public MainPracticeModel() {
        }

        protected MainPracticeModel(Parcel in) {
            sort = in.readInt();
            sortTitle = in.readString();
            totalScore = in.readFloat();
            optionCount = in.readInt();
            type = in.readString();
            // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back
            // as true.
            isObject = in.readByte() != 0;
            opts = in.createTypedArrayList(OptionPracticeModel.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sort);
            dest.writeString(sortTitle);
            dest.writeFloat(totalScore);
            dest.writeInt(optionCount);
            dest.writeString(type);
            // Encodes isObject as 1 or 0 to match the readByte check in the Parcel constructor.
            dest.writeByte((byte) (isObject ? 1 : 0));
            dest.writeTypedList(opts);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MainPracticeModel> CREATOR = new Creator<MainPracticeModel>() {
            @Override
            public MainPracticeModel createFromParcel(Parcel in) {
                return new MainPracticeModel(in);
            }

            @Override
            public MainPracticeModel[] newArray(int size) {
                return new MainPracticeModel[size];
            }
        };
    }

    /**
     * Leaf entry of the tree with no child list, so its Parcel form is just five fields in
     * declaration order: sort, score, answer, isObject, type.
     */
    public static class OptionPracticeModel implements Parcelable {
        public int sort;
        public float score;
        public String answer;
        public boolean isObject;
        public String type;

        public OptionPracticeModel() {
        }

        protected OptionPracticeModel(Parcel in) {
            sort = in.readInt();
            score = in.readFloat();
            answer = in.readString();
            isObject = in.readByte() != 0;
            type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sort);
            dest.writeFloat(score);
            dest.writeString(answer);
            dest.writeByte((byte) (isObject ? 1 : 0));
            dest.writeString(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OptionPracticeModel> CREATOR = new Creator<OptionPracticeModel>() {
            @Override
            public OptionPracticeModel createFromParcel(Parcel in) {
                return new OptionPracticeModel(in);
            }

            @Override
            public OptionPracticeModel[] newArray(int size) {
                return new OptionPracticeModel[size];
            }
        };
    }
}
