/*
 * Gives an ImageView pinch zoom, single-finger panning and double-tap zoom steps through its image
 * matrix. The drawn matrix is baseMatrix, which fits the drawable centred in the view, followed by
 * suppMatrix, which holds the user's zoom and pan. Scale values are read from suppMatrix alone, so
 * 1 means the fitted size. onTouch feeds the scale and gesture detectors and handles drags itself.
 * Each change then goes through checkAndDisplayMatrix, which, when the centre lock is on, pulls
 * suppMatrix back into bounds before pushing the product to the view. update must run after the
 * drawable or the view size changes.
 */
package com.iflytek.app.framework.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.iflytek.app.framework.widget.photoview.listener.OnPhotoTouchListener;

import java.lang.ref.WeakReference;

/**
 * Descriptions: 给 ImageView 加上双指缩放、拖动、双击缩放；图片先按 FIT_CENTER 放好，
 * 再叠加用户的缩放/平移（suppMatrix）
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float DEFAULT_MAX_SCALE = 3.0f;
    private static final float DEFAULT_MID_SCALE = 1.75f;
    private static final float DEFAULT_MIN_SCALE = 1.0f;

    /**
     * Weak, so the attacher does not keep the view alive; cleanup sets it to null, after which the
     * methods that need the view return early or return null.
     */
    private WeakReference<ImageView> imageViewRef;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Always rebuilt as baseMatrix then suppMatrix; it is the same object given to the view and
     * returned by getDisplayMatrix, so holders of it see later changes.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so each caller receives this same object, and the next call
     * overwrites it.
     */
    private final RectF displayRect = new RectF();
    /**
     * Scratch array for getScale, so reading the scale allocates nothing.
     */
    private final float[] matrixValues = new float[9];

    private float minScale = DEFAULT_MIN_SCALE;
    /**
     * The first double-tap step; setMinScale and setMaxScale push it back into range when a bound
     * crosses it.
     */
    private float midScale = DEFAULT_MID_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;
    private boolean zoomable = true;
    /**
     * When true, each matrix change is pulled back within the view's bounds before it is drawn.
     */
    private boolean centerOffsetLocked = true;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private OnPhotoTapListener photoTapListener;
    private OnPhotoTouchListener photoTouchListener;
    /**
     * Position of the previous event, so each move pans by the step since the last event rather
     * than since the down.
     */
    private float lastX;
    private float lastY;
    private boolean dragging;

    public PhotoViewAttacher(ImageView imageView) {
        imageViewRef = new WeakReference<ImageView>(imageView);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        // A NaN or infinite factor is dropped without touching the matrix.
                        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                            return false;
                        }
                        float scale = getScale();
                        // Scales only when the change is allowed from the current scale: at
                        // maxScale a factor above 1 is ignored, and at minScale a factor below 1
                        // is ignored.
                        if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
                            // The target is clamped and then turned into a factor relative to now:
                            // at scale 2.8 with a maximum of 3 and a factor of 1.2, the target is
                            // 3 and the applied factor is 3 / 2.8, about 1.07.
                            float target = Math.max(minScale, Math.min(maxScale, scale * factor));
                            float f = target / scale;
                            suppMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                            checkAndDisplayMatrix();
                        }
                        // Returning true, even when nothing was applied, makes the detector
                        // measure the next factor from this event.
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A double-tap listener that consumes the tap stops all of the default handling
                // below.
                if (doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e)) {
                    return true;
                }
                ImageView view = getImageView();
                if (view == null) {
                    return false;
                }
                if (photoTouchListener != null) {
                    // onClick fires on every single tap that reaches this point, whether it lands
                    // inside the image or not.
                    photoTouchListener.onClick(view);
                }
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // Tap coordinates become fractions of the displayed image: a tap 150 px right
                    // of the left edge of a 600 px wide rect gives x = 0.25. Taps outside the rect
                    // return false.
                    float x = (e.getX() - rect.left) / rect.width();
                    float y = (e.getY() - rect.top) / rect.height();
                    photoTapListener.onPhotoTap(view, x, y);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null) {
                    return doubleTapListener.onDoubleTap(e);
                }
                // Steps from min to mid, mid to max, then max back to min, centred on the tap:
                // with the defaults 1, 1.75 and 3, a scale of 1 goes to 1.75, then to 3, then back
                // to 1.
                float scale = getScale();
                if (scale < midScale) {
                    setScale(midScale, e.getX(), e.getY(), true);
                } else if (scale < maxScale) {
                    setScale(maxScale, e.getX(), e.getY(), true);
                } else {
                    setScale(minScale, e.getX(), e.getY(), true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    public ImageView getImageView() {
        return imageViewRef == null ? null : imageViewRef.get();
    }

    public void cleanup() {
        // After this, getImageView returns null, so later matrix changes never reach a view.
        ImageView view = getImageView();
        if (view != null) {
            view.setOnTouchListener(null);
        }
        doubleTapListener = null;
        photoTapListener = null;
        photoTouchListener = null;
        imageViewRef = null;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnPhotoTouchListener(OnPhotoTouchListener listener) {
        this.photoTouchListener = listener;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // update clears suppMatrix when a view is attached, so toggling this returns the image to
        // its fitted size.
        update();
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public void setCenterOffsetLocked(boolean locked) {
        this.centerOffsetLocked = locked;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        if (midScale < minScale) {
            midScale = minScale;
        }
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        if (midScale > maxScale) {
            midScale = maxScale;
        }
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getScale() {
        // Reads suppMatrix only, so 1 is the fitted size; the value is the length of the
        // transformed x axis, which equals the X scale here because no rotation is ever applied.
        suppMatrix.getValues(matrixValues);
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale) {
        // Zooms about the view's centre, and does nothing when there is no view.
        ImageView view = getImageView();
        if (view != null) {
            setScale(scale, view.getWidth() / 2f, view.getHeight() / 2f, false);
        }
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // Clamps the request and applies its ratio to the current scale: going from 1.5 to 3 posts
        // a factor of 2 about the focal point.
        float target = Math.max(minScale, Math.min(maxScale, scale));
        float f = target / getScale();
        suppMatrix.postScale(f, f, focalX, focalY);
        checkAndDisplayMatrix();
    }

    /**
     * 当前显示的矩阵；返回同一个对象，随缩放平移更新
     */
    public Matrix getDisplayMatrix() {
        return drawMatrix;
    }

    /**
     * Maps the drawable's intrinsic bounds through drawMatrix to give the image's place in view
     * coordinates, or returns null when there is no view or drawable.
     */
    public RectF getDisplayRect() {
        ImageView view = getImageView();
        if (view == null) {
            return null;
        }
        Drawable d = view.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Uses drawMatrix as it was last built, so the result is only as current as the last
        // checkAndDisplayMatrix or checkMatrixBounds call.
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * 图片或大小变化后重新计算初始位置，并清除用户缩放
     */
    public void update() {
        ImageView view = getImageView();
        if (view == null) {
            return;
        }
        view.setScaleType(ImageView.ScaleType.MATRIX);
        updateBaseMatrix(view);
        // suppMatrix is cleared after the base is rebuilt, so a new image or size always starts at
        // scale 1 with the new fit.
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = getImageView();
        if (view == null) {
            return false;
        }
        // This listener gets every event first, before zoom or drag handling.
        if (photoTouchListener != null) {
            photoTouchListener.onPhotoTouch(v, event);
        }
        // When zooming is off, the scale detector and drag handling are skipped, but the gesture
        // detector still runs its tap and double-tap handling, and the event is still consumed.
        if (!zoomable) {
            if (photoTouchListener != null) {
                photoTouchListener.onCanvasTouch(event);
            }
            gestureDetector.onTouchEvent(event);
            return true;
        }
        // Both detectors see the event before the drag logic, so isInProgress below already
        // reflects this event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                // Stops a scrolling parent from taking the gesture while the image is being
                // touched.
                disallowParentIntercept(v, true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with a single pointer and no pinch in progress.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    suppMatrix.postTranslate(dx, dy);
                    checkAndDisplayMatrix();
                    dragging = true;
                    RectF rect = getDisplayRect();
                    // At the fitted scale, within 0.01, the parent may intercept again, so it can
                    // take over a drag the image does not need.
                    if (rect != null && getScale() <= minScale + 0.01f) {
                        disallowParentIntercept(v, false);
                    }
                }
                // Updated on every move, including during pinches, so a drag that follows a pinch
                // does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                // After a pointer change the reference moves to a finger that stays down: pointer
                // 1 when pointer 0 is lifting, otherwise pointer 0.
                int idx = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
                        && event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(idx);
                lastY = event.getY(idx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps back to minScale about the view's centre if the gesture ended below it.
                if (getScale() < minScale) {
                    setScale(minScale);
                }
                disallowParentIntercept(v, false);
                break;
            default:
                break;
        }
        // The event is always consumed, so the detectors keep receiving the rest of the gesture.
        return true;
    }

    private void disallowParentIntercept(View v, boolean disallow) {
        ViewParent parent = v.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void updateBaseMatrix(ImageView view) {
        // Reset first, so an empty, unsized or size-less drawable leaves the identity matrix.
        baseMatrix.reset();
        Drawable d = view.getDrawable();
        // Padding is subtracted on both axes to get the area the image is fitted into.
        float viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        if (d == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER scales uniformly to fit inside and then centres: a 200×100 image in a 400×400
        // area gets scale 2 and a 100 px top offset.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private void checkAndDisplayMatrix() {
        ImageView view = getImageView();
        if (view == null) {
            return;
        }
        // The bounds are fixed on suppMatrix before drawMatrix is rebuilt, so the drawn result
        // already includes the correction.
        if (centerOffsetLocked) {
            checkMatrixBounds(view);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        view.setImageMatrix(drawMatrix);
        view.invalidate();
    }

    /**
     * 图片小于控件时居中，大于控件时边缘不离开控件
     */
    private void checkMatrixBounds(ImageView view) {
        // drawMatrix is built first because getDisplayRect reads it.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float width = view.getWidth();
        float height = view.getHeight();
        float dx = 0;
        float dy = 0;
        // An image no taller than the view is centred, and a taller one has any gap at the top or
        // bottom closed: a 300 px tall image at top 0 in an 800 px view gets dy = 250, and a 1200
        // px tall one at top 50 gets dy = -50.
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        // The correction is posted after the user's change, and the caller then rebuilds
        // drawMatrix with it.
        suppMatrix.postTranslate(dx, dy);
    }

    /**
     * Called only when a single tap lands inside the displayed image and no double-tap listener
     * consumed the tap.
     */
    public interface OnPhotoTapListener {
        /**
         * @param x 点击位置在图片宽度上的比例（0..1）
         * @param y 点击位置在图片高度上的比例（0..1）
         */
        void onPhotoTap(View view, float x, float y);
    }
}
