/*
 * Adds pinch zoom, one-finger drag and double-tap zoom to an ImageView by handing the work to a
 * PhotoViewAttacher. The constructor creates the attacher and registers the view as its own touch
 * listener. Every touch then passes through onTouch to the attacher, and a subclass can override
 * onTouch to step in first. Most public methods forward straight to the attacher. Each image
 * setter and each size change calls attacher.update, which refits the image and drops any user
 * zoom or pan.
 */
package com.iflytek.app.framework.widget.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Descriptions: 可缩放、拖动的图片控件；触摸经 onTouch 交给 PhotoViewAttacher，子类可覆盖 onTouch
 */
public class PhotoView extends ImageView implements View.OnTouchListener {
    /**
     * Assigned only after the superclass constructor returns, so it is still null during any call
     * that constructor makes back into this class.
     */
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
        // The view listens to itself so that an overriding onTouch in a subclass still sees every
        // event; the attacher constructor sets the scale type and builds detectors but registers
        // no listener.
        setOnTouchListener(this);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return attacher.onTouch(v, event);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        attacher.setOnDoubleTapListener(listener);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void setScale(float scale) {
        attacher.setScale(scale);
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        attacher.setScale(scale, focalX, focalY, animate);
    }

    public void setMaxScale(float maxScale) {
        attacher.setMaxScale(maxScale);
    }

    /**
     * @param scale 最大放大倍数
     */
    public void setMaxZoomInScale(float scale) {
        attacher.setMaxScale(scale);
    }

    /**
     * @param scale 最大缩小倍数，最小缩放为 1/scale
     */
    public void setMaxZoomOutScale(float scale) {
        // Turns a zoom-out factor into a minimum scale: 4 gives a minimum of 0.25, while zero or a
        // negative value gives 1, which allows no zoom below the fitted size.
        attacher.setMinScale(scale > 0 ? 1f / scale : 1f);
    }

    public void setCenterOffsetLocked(boolean locked) {
        attacher.setCenterOffsetLocked(locked);
    }

    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    public Matrix getDisplayMatrix() {
        return attacher.getDisplayMatrix();
    }

    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }

    public void update() {
        attacher.update();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The requested type is ignored, because the attacher places the image through
        // setImageMatrix, which only takes effect under MATRIX.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The check covers images set from layout attributes while the superclass constructor
        // runs, when attacher is still null; the later onSizeChanged call fits those images.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit, so the base matrix is rebuilt and the user's zoom and pan
        // are cleared.
        attacher.update();
    }
}
