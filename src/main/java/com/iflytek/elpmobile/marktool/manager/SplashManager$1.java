/*
 * Image-loading callback that stores a downloaded splash image under the file name given at
 * construction, then clears the splash directory of every other file. Only the completion callback
 * does work; start, failure and cancel leave the directory as it is.
 */
package com.iflytek.elpmobile.marktool.manager;

import android.graphics.Bitmap;
import android.view.View;

import com.iflytek.app.framework.utils.BitmapUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.elpmobile.marktool.utils.AppDirUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

class SplashManager$1 implements ImageLoadingListener {

    final  SplashManager splashManager;

    final  String fileName;
    SplashManager$1(SplashManager splashManager, String fileName) {
        super();
        this.splashManager = splashManager;
        this.fileName = fileName;
    }

    @Override
    public void onLoadingStarted(String loadUri, View ui) {

    }

    @Override
    public void onLoadingFailed(String loadUri, View ui, FailReason cause) {

    }

    @Override
    public void onLoadingComplete(String loadUri, View ui, Bitmap bitmap) {
        // A null bitmap skips both the save and the cleanup, so older splash files stay in place.
        if (bitmap != null) {
            BitmapUtils.saveBitmap(bitmap, AppDirUtils.getSplashDir() + File.separator + this.fileName);
            // keep only the newly saved splash image
            File[] files = new File(AppDirUtils.getSplashDir()).listFiles();
            // listFiles returns null when the path is not a readable directory, and then nothing
            // is deleted; files are compared by bare name only.
            if (files != null) {
                for (File image : files) {
                    if (image != null && !StringUtils2.isEqual(image.getName(), this.fileName)) {
                        image.delete();
                    }
                }
            }
        }

    }

    @Override
    public void onLoadingCancelled(String loadUri, View ui) {
    }
}
