/*
 * Carries the thumbnail and full-size address of one grid picture as public fields with accessors;
 * being Serializable, it can go through Java serialization.
 */
package com.iflytek.report.ui.widget.nineGirdImage;

import java.io.Serializable;

/**
 * 九宫格中一张图片：缩略图地址和大图地址
 */
public class ImageInfo implements Serializable {
    public String thumbnailUrl;
    public String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
