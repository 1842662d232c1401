/*
 * Implements IImageLoaderStrategy on top of Glide. Each load method builds one Glide request on
 * the ImageView's context and adds a placeholder, error drawable, centre crop, circle transform or
 * GIF decoding as its arguments ask, then targets that view. The class has no fields, so one
 * instance can serve every caller. saveImage downloads a URL through Glide's disk cache, copies
 * the file into a chosen folder, announces it to the media scanner and reports through
 * ImageSaveListener. The cache methods clear Glide's disk and memory caches on the threads Glide
 * allows, and they measure Glide's photo cache folder through ImgLoaderUtils.
 */
package com.iflytek.icola.lib_utils.img_loader.strategy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.iflytek.icola.lib_utils.img_loader.ImgLoaderUtils;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageSaveListener;
import com.iflytek.icola.lib_utils.img_loader.transformation.GlideCircleTransform;
import com.iflytek.newclass.app_teacher_core.utils.HomeworkFileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GlideImageLoaderStrategy implements IImageLoaderStrategy {

    @Override
    public void loadImage(String url, ImageView imageView) {
        // Glide.with on the view's context ties the request to that context's lifecycle, so the
        // request is paused or cancelled along with it.
        Glide.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(int resId, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(resId)
                .into(imageView);
    }

    @Override
    public void loadImage(String url, final ImageView imageView,
                          final ImageLoadListener listener) {
        // Fires synchronously on the calling thread, before Glide starts the request.
        listener.onLoadingStarted();
        Glide.with(imageView.getContext())
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        listener.onLoadingFailed(e);
                        // Returning true marks the failure as handled, so Glide does not apply an
                        // error placeholder to the view. None is configured here anyway.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // A GIF result reports its first frame as the bitmap. Any other result is
                        // cast to GlideBitmapDrawable.
                        listener.onLoadingComplete(resource instanceof GifDrawable
                                ? ((GifDrawable) resource).getFirstFrame()
                                : ((GlideBitmapDrawable) resource).getBitmap());
                        // Returning true tells Glide the listener has consumed the resource, so
                        // Glide does not put it into imageView. The view changes only if the
                        // listener sets the bitmap itself.
                        return true;
                    }
                })
                .into(imageView);
    }

    @Override
    public void loadImage(String url, int placeHolder,
                          ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeHolder)
                .into(imageView);
    }

    @Override
    public void loadImage(int resId, int placeHolder,
                          ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(resId)
                .placeholder(placeHolder)
                .into(imageView);
    }

    @Override
    public void loadImage(String url, int placeHolder,
                          int errorId, ImageView imageView) {
        // placeHolder is shown while the load runs, and errorId replaces it if the load fails.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeHolder)
                .error(errorId)
                .into(imageView);
    }

    @Override
    public void loadImage(int resId, int placeHolder,
                          int errorId, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(resId)
                .placeholder(placeHolder)
                .error(errorId)
                .into(imageView);
    }

    @Override
    public void loadImageAutoFit(String url, int placeHolder, int errorId, ImageView imageView){
        // SOURCE keeps the downloaded original on disk instead of the resized result. Later
        // requests for other view sizes therefore decode from that same file without downloading
        // it again.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeHolder)
                .error(errorId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * The circle variants differ only in source type and in whether placeholder and error
     * drawables are set. All of them centre-crop the image and pass it through
     * GlideCircleTransform.
     */
    @Override
    public void loadCircleImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .centerCrop()
                .transform(new GlideCircleTransform(imageView.getContext()))
                .into(imageView);
    }

    @Override
    public void loadCircleImage(int resId, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(resId)
                .centerCrop()
                .transform(new GlideCircleTransform(imageView.getContext()))
                .into(imageView);
    }

    @Override
    public void loadCircleImage(String url, final int placeholder,
                                ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .centerCrop()
                .transform(new GlideCircleTransform(imageView.getContext()))
                .into(imageView);
    }

    @Override
    public void loadCircleImage(int resId, final int placeholder,
                                ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(resId)
                .placeholder(placeholder)
                .centerCrop()
                .transform(new GlideCircleTransform(imageView.getContext()))
                .into(imageView);
    }

    @Override
    public void loadCircleImage(String url, int placeHolder, int errorId,
                                ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeHolder)
                .centerCrop()
                .error(errorId)
                .transform(new GlideCircleTransform(imageView.getContext()))
                .into(imageView);
    }

    @Override
    public void loadCircleImage(int resId, int placeHolder, int errorId,
                                ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(resId)
                .placeholder(placeHolder)
                .centerCrop()
                .error(errorId)
                .transform(new GlideCircleTransform(imageView.getContext()))
                .into(imageView);
    }

    @Override
    public void loadCircleBorderImage(String url, int placeHolder, int errorId,
                                      ImageView imageView, float borderWidth, int borderColor) {
        // Border width and colour are handed to GlideCircleTransform, which does the drawing. This
        // method only passes them through.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeHolder)
                .centerCrop()
                .error(errorId)
                .transform(new GlideCircleTransform(imageView.getContext(), borderWidth, borderColor))
                .into(imageView);
    }

    @Override
    public void loadCircleBorderImage(String url, int placeHolder, int errorId,
                                      ImageView imageView, float borderWidth, int borderColor,int innerValue,int outerValue) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeHolder)
                .centerCrop()
                .error(errorId)
                .transform(new GlideCircleTransform(imageView.getContext(), borderWidth, borderColor,innerValue,outerValue))
                .into(imageView);
    }

    @Override
    public void loadGifImage(String url, ImageView imageView) {
        // asGif makes Glide decode the source as an animated GIF, and a source that is not a GIF
        // fails the request. skipMemoryCache keeps the decoded GIF out of the memory cache, and
        // SOURCE keeps the original bytes on disk, so a later load decodes from disk instead of
        // downloading again.
        Glide.with(imageView.getContext())
                .load(url)
                .asGif()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    @Override
    public void loadGifImage(int resId, ImageView imageView) {
        // Only the resource-id GIF variants add centerCrop. The URL variants keep Glide's default
        // scaling.
        Glide.with(imageView.getContext())
                .load(resId)
                .asGif()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadGifImage(int resId, int placeHolder,
                             int errorId, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(resId)
                .asGif()
                .placeholder(placeHolder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(errorId)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadGifImage(String url, int placeHolder, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .asGif()
                .placeholder(placeHolder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    @Override
    public void loadGifImage(String url, int placeHolder,
                             int errorId, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .asGif()
                .placeholder(placeHolder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(errorId)
                .into(imageView);
    }

    @Override
    public void saveImage(final Context context, final String imgUrl, final String savePath, final String imgName, final ImageSaveListener listener) {
        // Both streams start as null so the finally block can tell which ones were opened.
        InputStream is = null;
        OutputStream os = null;
        try {
            // If ImgLoaderUtils.isSDCardExsit returns false or the URL is empty, the save ends at
            // once with onSaveFail, before any download starts.
            if (!ImgLoaderUtils.isSDCardExsit() || TextUtils.isEmpty(imgUrl)) {
                listener.onSaveFail();
                return;
            }
            // get() blocks the calling thread until Glide has the original file in its disk cache,
            // then returns that cached file. Any error, including an interrupted wait, lands in
            // the catch below and ends in onSaveFail.
            File f = Glide.with(context)
                    .load(imgUrl)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

            if (f != null && f.exists()) {
                File file = new File(savePath);
                if (!file.exists()) {
                    // mkdir creates only the last folder of savePath. If a parent folder is
                    // missing, mkdir returns false and the FileOutputStream below throws, which
                    // ends in onSaveFail.
                    file.mkdir();
                }
                String picType = ImgLoaderUtils.getPicType(f.getAbsolutePath());
                // The saved file's name is imgName followed by the suffix getPicType returns for
                // the cached file. An existing file with that name is overwritten.
                File pic = new File(file, imgName + picType);

                is = new FileInputStream(f);
                os = new FileOutputStream(pic);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream. For
                // example, a 2500-byte file is written as 1024, 1024 and 452 bytes.
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
                /**
                 * 通知系统图库，图片已经保存
                 */
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = HomeworkFileProvider.getFileUri(context, pic);
                intent.setData(uri);
                context.sendBroadcast(intent);

                // Success is reported only after both the copy and the broadcast, so an exception
                // in either one goes to onSaveFail instead.
                listener.onSaveSuccess();
            } else {
                listener.onSaveFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onSaveFail();
        } finally {
            if (is != null) {
                try {
                    is.close();
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void clearImageDiskCache(final Context context) {
        try {
            // Glide clears its disk cache only off the main thread. A call from the main thread
            // therefore starts a new thread for the work, while a call from any other thread
            // clears directly and blocks until the clear finishes.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context.getApplicationContext()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context.getApplicationContext()).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearImageMemoryCache(Context context) {
        try {
            // Glide clears memory only on the main thread, so the call is made only there. Called
            // from any other thread, this method clears nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context.getApplicationContext()).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trimMemory(Context context, int level) {
        // level is passed to Glide unchanged, and Glide decides how much of its memory cache and
        // bitmap pool to release for it.
        Glide.get(context).trimMemory(level);
    }

    @Override
    public String getCacheSize(Context context) {
        try {
            // Measures Glide's photo cache folder with getFolderSize and formats the result with
            // getFormatSize. Any exception returns an empty string instead.
            return ImgLoaderUtils.getFormatSize(ImgLoaderUtils.getFolderSize(Glide.getPhotoCacheDir(context.getApplicationContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public long getCacheSizeByte(Context context) {
        // Starts at 0, so a failed measurement returns 0.
        long size = 0;
        try {
            size = ImgLoaderUtils.getFolderSize(Glide.getPhotoCacheDir(context.getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

}
