/*
 * Full-screen image viewer started through static helpers that take an image path, a bitmap or a
 * drawable. Paths and flags travel as intent extras, while bitmaps and drawables go through static
 * fields that loadImage reads and onDestroyActivity clears when the viewer finishes. loadImage
 * picks the source: the handed-over bitmap or drawable, a cached load through ImageLoader, or a
 * direct file decode. A double tap toggles zoom between 1 and 1.5, and a single tap or back closes
 * the viewer with a zoom-out animation.
 */
package com.iflytek.elpmobile.marktool.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.iflytek.elpmobile.marktool.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片浏览器。
 */
public class PhotoViewActivity extends BaseActivity {

    private static final String TAG = "PhotoViewActivity";

    /**
     * Passes cache as true, so the image is loaded through ImageLoader.
     */
    public static void startWithImage(Context context, String imagePath) {
        startWithImageCache(context, imagePath, true);
    }

    /**
     * A null context or a null or empty path returns without launching. With cache false,
     * loadImage decodes the file with BitmapFactory and skips ImageLoader.
     */
    public static void startWithImageCache(Context context, String imagePath, boolean cache) {
        if (context == null || TextUtils.isEmpty(imagePath)) return;
        Intent intent = new Intent();
        intent.setClass(context, PhotoViewActivity.class);
        intent.putExtra("img", imagePath);
        intent.putExtra("cache", cache);
        context.startActivity(intent);
    }


    /**
     *
     * @param context
     * @param imagePath
     * @param color  进入图片显示后的背景色
     */
    public static void startWithImageColor(Context context, String imagePath, int color) {
        if (context == null || TextUtils.isEmpty(imagePath)) return;
        Intent intent = new Intent();
        intent.setClass(context, PhotoViewActivity.class);
        intent.putExtra("img", imagePath);
        // No "cache" extra is set, so loadImage falls back to its default of true and loads
        // through ImageLoader.
        intent.putExtra("backgroundColor", color);
        context.startActivity(intent);
    }

    public static void startWithBitmap(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) return;
        // The bitmap is handed over through a static field rather than the intent. A second call
        // before the activity reads it replaces the first. onDestroyActivity clears it once the
        // viewer finishes.
        pendingBitmap = bitmap;
        Intent intent = new Intent();
        intent.setClass(context, PhotoViewActivity.class);
        intent.putExtra("isBitmap", true);
        context.startActivity(intent);
    }

    public static void startWithDrawable(Context context, Drawable drawable) {
        if (context == null || drawable == null) return;
        // As with bitmaps, the drawable goes through a static field, and a later call before the
        // viewer reads it replaces it.
        pendingDrawable = drawable;
        Intent intent = new Intent();
        intent.setClass(context, PhotoViewActivity.class);
        intent.putExtra("isDrawable", true);
        context.startActivity(intent);
    }

    private PhotoView photoView;
    private String imagePath;
    /**
     * Static, so every viewer instance shares a single pending bitmap and a single pending
     * drawable.
     */
    private static Bitmap pendingBitmap = null;
    private static Drawable pendingDrawable = null;

    ProgressBar loadingBar;

    @Override
    public void onCreateActivity(Bundle savedInstance) {
        this.mNeedFinishAnim = false;
        setContentView(R.layout.layout_photo);
        loadImage();
    }

    /**
     * 图片加载.
     */
    private void loadImage() {
        final Intent launchIntent = getIntent();
        final boolean hasImgKey = launchIntent.hasExtra("img");
        final boolean hasBitmap = launchIntent.hasExtra("isBitmap");
        final boolean hasDrawable = launchIntent.hasExtra("isDrawable");
        // Only the presence of the keys is checked. A launch carrying none of them closes at once.
        if (!hasImgKey && !hasBitmap && !hasDrawable) {
            finish();
            return;
        }

        /** 背景色设置. */
        if(launchIntent.hasExtra("backgroundColor")){
            View root = findViewById(R.id.root_view);
            // The Color.BLACK fallback is not reached in practice, because the extra's presence
            // was checked just above.
            root.setBackgroundColor(launchIntent.getIntExtra("backgroundColor",Color.BLACK));
        }
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        imagePath = launchIntent.getStringExtra("img");
        photoView = (PhotoView) findViewById(R.id.iv_photo);
        photoView.setOnDoubleTapListener(new GestureListener());
        // The bitmap wins over the drawable, and the drawable wins over the path.
        if (launchIntent.getBooleanExtra("isBitmap", false)) {
            photoView.setImageBitmap(pendingBitmap);
        } else if (launchIntent.getBooleanExtra("isDrawable", false)) {
            photoView.setImageDrawable(pendingDrawable);
        } else {
            // Defaults to true when the extra is absent, as with startWithImageColor launches.
            if (launchIntent.getBooleanExtra("cache", true)) {
                // The path is trimmed only on this branch. The direct decode below uses it exactly
                // as passed.
                imagePath = imagePath.trim();
                ImageLoader.getInstance().displayImage(imagePath, photoView, new PhotoLoadingListener(this));
            } else {
                // decodeFile returns null for a file it cannot decode, which leaves the view
                // empty.
                photoView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            }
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

        photoView.getAttacher().cleanup();
        // Drops the static references so the image is not kept alive after the viewer closes. A
        // viewer recreated after rotation reads them again, so they stay until it finishes.
        if (isFinishing()) {
            pendingBitmap = null;
            pendingDrawable = null;
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public String getClassName() {
        return "PhotoViewActivity";
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.zoomout);
    }

    /**
     * 手势检测.
     */
    private class GestureListener implements GestureDetector.OnDoubleTapListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A scale above about 1.1 counts as zoomed in. For example, 1.5 resets to 1, while
            // 1.05 zooms to 1.5. Returning false leaves the event unconsumed.
            if (photoView.getScale()-1.f > 0.1f) {
                photoView.setScale(1.f);
            } else {
                photoView.setScale(1.5f);
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only for a tap that did not become a double tap, and closes the viewer the
            // same way as back.
            finish();
            overridePendingTransition(0,R.anim.zoomout);
            return true;
        }
    }
}
