/*
 * Callback for an image fetched from a URL as a Bitmap, or for a failed load.
 */
package com.iflytek.icola.lib_base.net.interfaces;

import android.graphics.Bitmap;

public interface ILoadImageFromNetListener {
    void onLoaded(String url, Bitmap resource);
    void onLoadedFailed();
}
