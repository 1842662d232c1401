/*
 * Draws the ring from progress, max and startingDegree. The unfinished arc runs from the end of
 * the finished sweep back round to the start, so together the two arcs close the circle.
 * setProgress and setMax keep progress between 0 and max, which keeps the sweep between 0 and 360
 * degrees. initPainters copies the colors and stroke width from the fields into the paints when
 * the constructor runs.
 */
package com.iflytek.zkk.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing progress out of max: the finished arc over the unfinished ring, with the percent
 * in the middle unless text is turned off.
 */
public class DonutProgress extends View {
    protected Paint finishedPaint;
    protected Paint unfinishedPaint;
    protected Paint textPaint;

    private final RectF finishedOuterRect = new RectF();
    private int progress = 0;
    private int max = 100;
    private int startingDegree = 0;
    private boolean showText = true;
    private float strokeWidth;
    private int finishedColor = 0xFF05C1AE;
    private int unfinishedColor = 0xFFDDDDDD;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 2 dp stroke, which is 4 px at density 2.
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
        initPainters();
    }

    protected void initPainters() {
        finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        finishedPaint.setColor(finishedColor);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(strokeWidth);

        unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unfinishedPaint.setColor(unfinishedColor);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(finishedColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // With max 100, -5 becomes 0 and 130 becomes 100.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // A zero or negative max is ignored, which keeps the divisions in onDraw defined.
        if (max > 0) {
            this.max = max;
            // Only the upper bound is checked again, since progress is already at least 0.
            this.progress = Math.min(progress, max);
            invalidate();
        }
    }

    public void setStartingDegree(int startingDegree) {
        this.startingDegree = startingDegree;
        invalidate();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        // Inset by half the stroke so the stroke stays inside the view's bounds.
        finishedOuterRect.set(half, half, getWidth() - half, getHeight() - half);
        // Progress 30 of max 120 sweeps 90 degrees.
        float sweep = progress * 360f / max;
        // Android measures these angles clockwise from 3 o'clock, so a startingDegree of -90
        // starts the ring at the top.
        canvas.drawArc(finishedOuterRect, startingDegree + sweep, 360f - sweep, false, unfinishedPaint);
        canvas.drawArc(finishedOuterRect, startingDegree, sweep, false, finishedPaint);
        if (showText) {
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            // Integer division truncates, so 1 of 3 shows 33%.
            canvas.drawText(progress * 100 / max + "%", getWidth() / 2f, y, textPaint);
        }
    }
}
