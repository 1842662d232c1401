/*
 * A square, round recording badge with two modes: a counting mode that draws a white progress arc
 * and a seconds label over a dark circle, and a cancel mode that draws a cached cancel icon
 * instead. Callers push progress and the label through updateCountdown, which animates the arc
 * from the last reached value, and switch modes with showCancel and showCountdown. Hiding the view
 * cancels any running animation and resets it to counting mode at zero progress with a "60" label.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.iflytek.newclass.app_teacher_core.R;

/**
 * <p>
 * Description 倒计时录音View;且包含取消图标
 * <p>
 */
public class CountDownRecordView extends View {
    private static final String TAG = "CountDownRecordView";
    private Paint textPaint;
    private Paint arcPaint;

    private Paint circlePaint;
    private String seconds = "60";
    private static final int STATE_COUNTING = 1;
    private static final int STATE_CANCEL = 2;
    /**
     * Holds STATE_COUNTING or STATE_CANCEL; onDraw picks what to paint from it.
     */
    private int mode = 1;
    private Bitmap cancelBitmap;
    /**
     * startProgress is where the next animation begins, progress is the value currently drawn, and
     * targetProgress is the last value asked for; all are percentages where 100 is a full circle.
     */
    float startProgress;
    float progress;
    float targetProgress;


    public CountDownRecordView(Context context) {
        super(context);
        initPaints();
    }

    public CountDownRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }


    public CountDownRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private ValueAnimator animator;

    /**
     * In cancel mode only the target and label are stored, and nothing is redrawn until the next
     * invalidate. In counting mode each call starts a new 375 ms animation from startProgress to
     * the new value, redrawing on every frame.
     */
    public void updateCountdown(int progress, String sec) {
        this.targetProgress = progress;
        this.seconds = sec;
        if (mode == STATE_COUNTING) {
            animator = ValueAnimator.ofFloat(startProgress, progress);
            animator.setDuration(375);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    CountDownRecordView.this.progress = (Float) animation.getAnimatedValue();
                    Log.e(TAG, "onAnimationUpdate: " + CountDownRecordView.this.progress);
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A cancelled ValueAnimator also reaches onAnimationEnd, so startProgress
                    // jumps to the target even when the animation is cut short.
                    startProgress = targetProgress;
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE resets the view, so the next time it shows, it starts over
        // from an empty arc.
        if (visibility != View.VISIBLE) {
            if (animator != null) {
                animator.cancel();
            }
            this.seconds = "60";
            mode = STATE_COUNTING;
            this.progress = 0;
            this.startProgress = 0;
            invalidate();
        }
    }

    /**
     * Stopping the animation freezes the arc at its current value until counting resumes.
     */
    public void showCancel() {
        mode = STATE_CANCEL;
        if (animator != null) {
            animator.cancel();
        }
        invalidate();
    }

    public void showCountdown() {
        mode = STATE_COUNTING;
        if (animator != null) {
            animator.cancel();
        }
        invalidate();
    }

    private void initPaints() {
        //初始计时文字
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xffff0000);
        textPaint.setTextSize(30);

        //圆
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#B3000000"));

        //圆弧
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(10f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The view is always square, sized by the smaller of the two offered sizes, so onDraw can
        // use the width for both axes.
        int iconWidth = Math.min(widthSize, heightSize);
        setMeasuredDimension(iconWidth, iconWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        int radius = Math.min(width, height) / 2;
        // Both centre coordinates use width, which relies on the square size set in onMeasure.
        canvas.drawCircle(width >> 1, width >> 1, radius, circlePaint);
        if (mode == STATE_COUNTING) {
            // The arc is inset 15 px inside the view and starts at 270 degrees, the top, sweeping
            // clockwise; for example, progress 25 gives a sweep of 360 * 25 / 100 = 90 degrees, a
            // quarter turn.
            canvas.drawArc(new RectF(15, 15, width - 15, width - 15),
                    270, 360 * progress / 100, false, arcPaint);
            textPaint.setColor(Color.parseColor("#FF05C1AE"));
            textPaint.setTextSize(60);
            String text = seconds + "''";
            // The x position is half the text width left of centre, so the label is centred
            // horizontally.
            float xLoc = (width >> 1) - textPaint.measureText(text) / 2.0f;
            // The baseline is half the font ascent below the centre, so the label sits near the
            // vertical middle; for example, an ascent of 56 puts the baseline 28 px below the
            // radius line.
            canvas.drawText(text, xLoc, Math.abs(textPaint.getFontMetrics().ascent) / 2.0f + radius, textPaint);
        } else if (mode == STATE_CANCEL) {
            // getCancelBitmap is the first argument and runs before the cancelBitmap fields are
            // read, so the cached bitmap already exists when its size is used.
            canvas.drawBitmap(getCancelBitmap(), (width >> 1) - cancelBitmap.getWidth() / 2, (height >> 1) - cancelBitmap.getHeight() / 2, null);
        }
    }

    private Bitmap getCancelBitmap() {
        // The icon is decoded and scaled only on first use; later draws reuse the cached bitmap.
        if (cancelBitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_84);
            options.outHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_120);
            cancelBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_correct_cancel, options);
            cancelBitmap = Bitmap.createScaledBitmap(cancelBitmap, options.outWidth, options.outHeight, false);
        }
        return cancelBitmap;
    }
}
