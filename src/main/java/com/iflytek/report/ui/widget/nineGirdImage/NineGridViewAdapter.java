/*
 * Gives a NineGridView its picture list and cell views, and leaves the reaction to a tap to
 * subclasses through onImageItemClick.
 */
package com.iflytek.report.ui.widget.nineGirdImage;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * NineGridView 的数据与点击处理
 */
public abstract class NineGridViewAdapter {
    protected Context context;
    private List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        // A null list becomes an empty one, so getImageInfo returns a list right after
        // construction.
        this.imageInfo = imageInfo == null ? new ArrayList<ImageInfo>() : imageInfo;
    }

    /**
     * 图片被点击
     */
    protected abstract void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo);

    /**
     * Each cell is a NineGridViewWrapper cropped to fill its bounds; subclasses may override this
     * to supply another ImageView.
     */
    protected ImageView generateImageView(Context context) {
        NineGridViewWrapper imageView = new NineGridViewWrapper(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    public void setImageInfoList(List<ImageInfo> imageInfo) {
        // Unlike the constructor, this stores the list as given, null included.
        this.imageInfo = imageInfo;
    }
}
