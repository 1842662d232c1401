/*
 * Full-screen image viewer that other screens open through its static start methods. Each starter
 * puts the image source into Intent extras, except the Drawable starter, which parks a copy in a
 * static field and passes only a flag. setupViews reads the extras in a fixed order and shows the
 * image from that field, through ImageLoader with a progress bar, or by decoding a file directly.
 * A single tap or Back closes it with a zoom-out animation, a double tap toggles zoom, and on
 * final destruction the static image references are cleared.
 */
package com.iflytek.ztf.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.widget.photoview.PhotoView;
import com.iflytek.app.framework.widget.photoview.PhotoViewAttacher;
import com.iflytek.ztf.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CusPhotoViewActivity extends BaseActivity {
    private final static String TAG = "CusPhotoViewActivity";
    /**
     * Static because the Bitmap or Drawable is handed over outside the Intent. It holds one image
     * at a time, a later start overwrites it, and onDestroyActivity clears both once the viewer
     * finishes.
     */
    private static Bitmap cachedBitmap = null;
    private static Drawable cachedDrawable = null;

    /**
     * 启动查看, 带缓存
     */
    public static void startViewer(Context context, String imagePath) {
        // Takes the ImageLoader path in setupViews, so imagePath is handed to that loader as a
        // URI.
        startViewerWithCache(context, imagePath, true);
    }

    /**
     * 启动查看
     */
    public static void startViewerWithCache(Context context, String imagePath, boolean isUseCache) {
        // A null context or an empty path silently starts nothing.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, CusPhotoViewActivity.class);
        intent.putExtra("img", imagePath);
        // With false, setupViews skips ImageLoader and decodes imagePath as a local file on the
        // calling thread.
        intent.putExtra("cache", isUseCache);
        context.startActivity(intent);
    }

    public static Drawable copyDrawable(Drawable target) {
        // newDrawable builds a separate instance that shares the same constant state, so the
        // viewer's bounds and state changes don't touch the caller's drawable.
        Drawable.ConstantState constantState = target.getConstantState();
        return constantState.newDrawable();
    }

    /**
     * 启动查看
     */
    public static void startViewerWithBackground(Context context, String imagePath, int backgroundColor) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, CusPhotoViewActivity.class);
        intent.putExtra("img", imagePath);
        // No cache extra is added, so setupViews falls back to its default of true and loads
        // through ImageLoader.
        intent.putExtra("backgroundColor", backgroundColor);
        context.startActivity(intent);
    }

    public static void startViewerWithDrawable(Context context, Drawable drawable) {
        if (context == null) {
            return;
        }
        if (drawable == null) {
            return;
        }

        // The copy must be stored before startActivity, since the new activity reads it in
        // setupViews; a later call replaces it.
        CusPhotoViewActivity.cachedDrawable = CusPhotoViewActivity.copyDrawable(drawable);

        Intent intent = new Intent();
        // Unlike the other starters, this flag lets a non-Activity context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, CusPhotoViewActivity.class);
        intent.putExtra("isDrawable", true);
        context.startActivity(intent);
    }

    private PhotoView photoView;
    private String imagePath;
    ProgressBar progressBar;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        mNeedFinishAnim = false;
        setContentView(R.layout.activity_common_layout_photo);
        setupViews();
    }

    private void setupViews() {
        Intent baseIntent = getIntent();
        // Without any of the three source extras there is nothing to show, so the screen closes at
        // once.
        if (!baseIntent.hasExtra("img") && !baseIntent.hasExtra("isBitmap") && !baseIntent.hasExtra("isDrawable")) {
            finish();
            return;
        }

        if (baseIntent.hasExtra("backgroundColor")) {
            // The fallback colour is opaque black, though it is read only when the extra exists.
            findViewById(com.iflytek.app.framework.R.id.root_view)
                    .setBackgroundColor(baseIntent.getIntExtra("backgroundColor", 0xff000000));
        }

        progressBar = (ProgressBar) findViewById(com.iflytek.app.framework.R.id.loading);
        imagePath = baseIntent.getStringExtra("img");
        photoView = (PhotoView) findViewById(com.iflytek.app.framework.R.id.iv_photo);
        photoView.setOnDoubleTapListener(new DoubleTapListener());

        // The checks run in this order, so a static bitmap wins over a drawable, which wins over a
        // path; a path without a cache extra takes the default true and goes through ImageLoader.
        if (baseIntent.getBooleanExtra("isBitmap", false)) {
            photoView.setImageBitmap(cachedBitmap);
        } else if (baseIntent.getBooleanExtra("isDrawable", false)) {
            photoView.setImageDrawable(cachedDrawable);
        } else if (baseIntent.getBooleanExtra("cache", true)) {
            // Trimmed here because stray whitespace would change the URI passed to ImageLoader;
            // the decodeFile branch uses the path as given.
            imagePath = imagePath.trim();
            ImageLoader.getInstance().displayImage(imagePath, photoView, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    // Hidden on failure as well as on success, so the spinner does not remain over
                    // an empty view.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            photoView.setImageBitmap(BitmapFactory
                    .decodeFile(imagePath));
        }
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {
        ((PhotoViewAttacher) photoView.getAttacher()).cleanup();
        // Drops the static references so the image is not kept alive after the viewer closes. A
        // viewer recreated after rotation reads them again, so they stay until it finishes.
        if (isFinishing()) {
            CusPhotoViewActivity.cachedBitmap = null;
            CusPhotoViewActivity.cachedDrawable = null;
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public String getClassName() {
        return TAG;
    }

    private class DoubleTapListener implements GestureDetector.OnDoubleTapListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Closes the same way Back does, with the zoom-out exit animation; calling
            // overridePendingTransition right after finish sets the transition for this exit.
            finish();
            overridePendingTransition(0, com.iflytek.app.framework.R.anim.zoomout);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 当前缩放比例
            float rate = photoView.getScale();
            // Anything above 1.1 counts as zoomed: a scale of 1.5 resets to 1.0, while 1.05 or 1.0
            // zooms to 1.5.
            if (rate - 1.0f > 0.1f) {
                photoView.setScale(1.0f);
            } else {
                photoView.setScale(1.5f);
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, com.iflytek.app.framework.R.anim.zoomout);
    }
}
