/*
 * Draws a square-fitted download indicator over a translucent dark background, in one of two modes
 * chosen by whether an animator exists. Without one, onDraw shows a ring and a pie slice whose
 * sweep follows progress out of maxProgress. startAnimation creates the animator, which switches
 * onDraw to a circle with a check mark traced in as animatedFraction runs from 0 to 1. Both modes
 * size themselves from size, the smaller measured side, so a measure pass must come before
 * drawing. stopAnimation drops the animator and returns the view to progress mode, and the
 * callback is posted when the animated value reaches 1.
 */
package com.iflytek.plugin.download_file;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class DownloadProgressView extends View {

    // 对勾动画结束回调
    public interface AnimationCallback {
        void onAnimationEnd();
    }
    /**
     * Set through setAnimationCallback and may stay null; the delayed end runnable checks it
     * before calling.
     */
    AnimationCallback callback;

    /**
     * Smaller of the measured width and height, set in onMeasure; both drawing modes derive their
     * radii from it, so it is 0 until the first measure.
     */
    private int size;
    private int maxProgress = 100;
    private int progress;
    /**
     * Colors are ARGB ints: the alpha bytes make background, fill and ring translucent while the
     * check is opaque.
     */
    private int backgroundColor = 0x99000000;
    private int fillColor = 0x66FFFFFF;
    private int ringColor = 0x66FFFFFF;
    private int checkColor = 0xFFFFFFFF;
    /**
     * Stroke width in pixels for ring and check; its integer half, 2, is added to both circle
     * radii in onDraw.
     */
    private int strokeWidth = 5;
    private Paint fillPaint;
    private Paint ringPaint;
    private Paint checkPaint;
    private Paint backgroundPaint;
    private Path path;
    private PathMeasure pathMeasure;
    /**
     * Full length of the check path, recomputed by buildCheckPath on every frame in check mode.
     */
    private float pathLength;
    private ValueAnimator animator;
    /**
     * Current animator value in [0, 1], written by the update listener and read by onDraw to cut
     * the check path.
     */
    float animatedFraction;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These hold sizes, not modes, so size becomes the smaller requested dimension, e.g. 120
        // for a 120 by 200 spec.
        int widthMode = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getSize(heightMeasureSpec);
        size = Math.min(widthMode, heightMode);
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(ringColor);

        checkPaint = new Paint();
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setColor(checkColor);
        checkPaint.setAntiAlias(true);
        checkPaint.setStrokeWidth(strokeWidth);
        checkPaint.setStrokeJoin(Paint.Join.ROUND);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        path = new Path();
        pathMeasure = new PathMeasure();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards the division in the progress sweep; while maxProgress is 0 or less nothing is
        // drawn, not even the background.
        if (maxProgress <= 0)
            return;

        int centerX;
        int centerY;
        int startDegree = 270;
        int width = getWidth();
        int height = getHeight();

        Rect rectangle = new Rect(0, 0, width, height);
        centerX = width / 2;
        centerY = height / 2;

        canvas.drawRect(rectangle, backgroundPaint);

        // The animator stays non-null after it finishes, so the completed check remains on screen
        // until stopAnimation clears the field.
        if(this.animator != null) {
            int pgSize = size / 4;
            // Example: size 100 gives pgSize 25 and a radius of 50 - 25 + 2 = 27, smaller than the
            // progress ring.
            int ringSize = size / 2 - pgSize + strokeWidth / 2;
            canvas.drawCircle(centerX, centerY, ringSize, checkPaint);
            buildCheckPath(ringSize);
            path.reset();
            // At fraction 0.5 only the first half of the check's length is copied into path and
            // stroked.
            float stop = pathLength * animatedFraction;
            pathMeasure.getSegment(0, stop, path, true);
            canvas.drawPath(path, checkPaint);

        } else {
            // Clamping writes back into the field, so getProgress can return an out-of-range value
            // only until the next progress-mode draw.
            progress = Math.max(progress, 0);
            progress = Math.min(progress, maxProgress);

            RectF oval;
            int pgSize = size / 5;
            // Example: size 100 gives pgSize 20 and a ring radius of 50 - 20 + 2 = 32.
            int ringSize = size / 2 - pgSize + strokeWidth / 2;

            // The oval is a square inset by pgSize and centred along the longer axis; on a 100 by
            // 100 view it spans 20 to 80, a radius of 30 just inside the 32-pixel ring.
            if (width >= height)
                oval = new RectF(pgSize + (width - height) / 2, pgSize, width - (pgSize + (width - height) / 2), height - pgSize);
            else
                oval = new RectF(pgSize, pgSize + (height - width) / 2, width - pgSize, height - (pgSize + (height - width) / 2));


            canvas.drawCircle(centerX, centerY, ringSize, ringPaint);
            // The sweep starts at 270 degrees, the top, and runs clockwise; progress 25 of 100
            // fills a 90 degree wedge drawn to the centre.
            canvas.drawArc(oval, startDegree, (progress * 1.0f / maxProgress) * 360, true, fillPaint);

        }
    }

    /**
     * Check points are offsets of radius from the view centre on both axes. The stored length sets how much
     * of the check each frame draws.
     */
    private void buildCheckPath(int radius) {
        // With radius 27 on a 100 by 100 view the points are (36.5, 50), (44.6, 60.8) and (63.5,
        // 44.6); a fresh source path is measured each frame.
        Path src = new Path();
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        src.moveTo((float) (cx - radius * 0.5), cy);
        src.lineTo((float) (cx - radius * 0.2), (float) (cy + radius * 0.4));
        src.lineTo((float) (cx + radius * 0.5), (float) (cy - radius * 0.2));
        pathMeasure.setPath(src, false);
        pathLength = pathMeasure.getLength();
    }

    public void setAnimationCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds a 600 ms animator from 0 to 1 with accelerate-decelerate easing; each update stores
     * the value and invalidates so onDraw redraws the partial check.
     */
    private void createAnimator() {
        animator = ValueAnimator.ofFloat(0, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animatedFraction = (float) valueAnimator.getAnimatedValue();
                // At exactly 1 the listener invalidates and posts the callback 100 ms later.
                if (animatedFraction == 1f) {
                    postInvalidate();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) {
                                callback.onAnimationEnd();
                            }
                        }
                    },100);
                } else {
                    postInvalidate();
                }
            }
        });
        animator.setDuration(600);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Stores the raw value and redraws through postInvalidate, which can be called off the UI
     * thread; range clamping happens later, in onDraw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

    public int getProgress() {
        return this.progress;
    }

    /**
     * Each call replaces the animator field with a new one without cancelling the earlier one, and
     * the view is in check mode from the next draw.
     */
    public void startAnimation() {
        createAnimator();
        animator.start();
    }

    /**
     * Clears the field after cancelling so the next draw returns to the progress ring; with no
     * animator it only invalidates.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
        postInvalidate();
    }
}
