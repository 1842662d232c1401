/*
 * A DonutProgress ring drawn without text, with its starting degree set to -90 and a filled square
 * at the centre in the same paint as the finished arc.
 */
package com.iflytek.zkk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.iflytek.zkk.widget.circleprogress.DonutProgress;

/***
 * 中间为长方形的progress bar
 */
public class CircleProgress extends DonutProgress {

    private Paint mMiddleSquarePaint;
    private RectF mMiddleRectF = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setShowText(false);
        setStartingDegree(-90);
    }

    @Override
    protected void initPainters() {
        super.initPainters();
        // Copies the finished-arc paint so the square takes its colour, then switches it to fill
        // so it is drawn solid.
        mMiddleSquarePaint = new Paint(finishedPaint);
        mMiddleSquarePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The square's side is a fifth of the width, and both axes are centred on width / 2. For a
        // width of 100 this gives a square from 40 to 60.
        float halfSide = getMeasuredWidth() * 1f / 10f;
        float center = getMeasuredWidth() * 1f / 2f;
        mMiddleRectF.set(center - halfSide, center - halfSide,
                center + halfSide, halfSide + center);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The square is drawn first, so the ring that super draws is painted over it.
        canvas.drawRect(mMiddleRectF, mMiddleSquarePaint);
        super.onDraw(canvas);
    }
}
