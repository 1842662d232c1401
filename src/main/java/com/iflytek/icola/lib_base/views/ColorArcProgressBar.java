/*
 * Draws a track and a progress arc on the same oval, both as 8 dp round-capped strokes. The
 * setters store values and invalidate, and onDraw recomputes the oval from the current size and
 * padding each time.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270-degree arc filled in proportion to currentValues / maxValues.
 */
public class ColorArcProgressBar extends View {

    /**
     * Angles run clockwise from the 3 o'clock direction, so the arc starts at the lower left (135)
     * and ends at the lower right (135 + 270 = 405, which is 45), leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxValues = 100f;
    private float currentValues;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#FFE8EEF3"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#FF05C1AE"));
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    public void setCurrentValues(float currentValues) {
        // Clamped against maxValues as it stands now, so set the maximum first; lowering it
        // afterwards does not re-clamp, and the arc could then sweep past 270 degrees.
        this.currentValues = Math.max(0f, Math.min(currentValues, maxValues));
        invalidate();
    }

    public float getCurrentValues() {
        return currentValues;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = bgPaint.getStrokeWidth() / 2;
        // A stroke is centered on its path, so insetting by half the stroke keeps it inside the
        // padded area.
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, bgPaint);
        if (maxValues > 0) {
            // With current 30 and max 100 the sweep is 270 * 30 / 100 = 81 degrees; a max of zero
            // or less draws only the track.
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * currentValues / maxValues, false, progressPaint);
        }
    }
}
