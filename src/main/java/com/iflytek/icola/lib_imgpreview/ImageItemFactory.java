/*
 * Static helpers that build an ImageItem from one or two URLs and set its showThumb flag. When
 * only one URL is given, it is passed as both constructor arguments.
 */
package com.iflytek.icola.lib_imgpreview;

public class ImageItemFactory {

    public static ImageItem createShowOrigin(String oriUrl) {
        // The same URL fills both slots and showThumb is cleared, so the page loads the image
        // through Glide and may offer saving.
        ImageItem item = new ImageItem(oriUrl, oriUrl);
        item.showThumb = false;
        return item;
    }

    public static ImageItem createShowThumbWithThumbPath(String oriUrl, String thumbUrl) {
        ImageItem item = new ImageItem(oriUrl, thumbUrl);
        item.showThumb = true;
        return item;
    }

    public static ImageItem createShowThumbWithoutThumbPath(String oriUrl) {
        // This is like the origin case, but showThumb stays set, so the page goes through
        // ImgLoader and never offers saving.
        ImageItem item = new ImageItem(oriUrl, oriUrl);
        item.showThumb = true;
        return item;
    }
}
