// Stand-in for the Umeng share SDK (com.umeng.socialize): an image to share (url, resource, file, bitmap or bytes).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {

    private Object source;

    public UMImage(Context context, String url) {
        super(url);
        source = url;
    }

    public UMImage(Context context, int resId) {
        super(null);
        source = resId;
    }

    public UMImage(Context context, File file) {
        super(file == null ? null : file.getAbsolutePath());
        source = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
        source = bitmap;
    }

    public UMImage(Context context, byte[] bytes) {
        super(null);
        source = bytes;
    }
}
