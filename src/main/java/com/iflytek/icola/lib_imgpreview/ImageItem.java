package com.iflytek.icola.lib_imgpreview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the preview: its original path, its thumbnail path, and which of the two to show.
 */
public class ImageItem implements Parcelable {

    private String imageOri;
    private String imageThumb;
    public boolean showThumb;

    public ImageItem(String imageOri, String imageThumb) {
        this.imageOri = imageOri;
        this.imageThumb = imageThumb;
    }

    protected ImageItem(Parcel in) {
        imageOri = in.readString();
        imageThumb = in.readString();
        showThumb = in.readByte() != 0;
    }

    /**
     * The original path; the thumbnail path when no original was given.
     */
    public String getImageOri() {
        return imageOri != null ? imageOri : imageThumb;
    }

    public String getImageThumb() {
        return imageThumb != null ? imageThumb : imageOri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageOri);
        dest.writeString(imageThumb);
        dest.writeByte((byte) (showThumb ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
