/*
 * Passes a flag and a count through an Android Parcel, writing the flag as a byte and the count as
 * an int.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PunchDownModel implements Parcelable {
    public boolean isOpenMark;
    public int markedQuesCount;

    protected PunchDownModel(Parcel in) {
        // The flag comes back true for any nonzero byte; writeToParcel only writes 1 or 0, and it
        // must keep writing the byte before the int.
        isOpenMark = in.readByte() != 0;
        markedQuesCount = in.readInt();
    }

    public static final Creator<PunchDownModel> CREATOR = new Creator<PunchDownModel>() {
        @Override
        public PunchDownModel createFromParcel(Parcel in) {
            return new PunchDownModel(in);
        }

        @Override
        public PunchDownModel[] newArray(int size) {
            return new PunchDownModel[size];
        }
    };

    public PunchDownModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isOpenMark ? 1 : 0));
        dest.writeInt(markedQuesCount);
    }
}
