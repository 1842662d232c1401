/*
 * Rebuilds AdInfo objects from a Parcel through the AdInfo(Parcel) constructor and allocates typed
 * AdInfo arrays on request.
 */
package com.iflytek.app.framework.widget.banner;

import android.os.Parcel;
import android.os.Parcelable;

final class AdInfoCreator implements Parcelable.Creator<AdInfo>{

    @Override
    public AdInfo createFromParcel(Parcel source) {
        return new AdInfo(source);
    }

    @Override
    public AdInfo[] newArray(int size) {
        return new AdInfo[size];
    }
}
