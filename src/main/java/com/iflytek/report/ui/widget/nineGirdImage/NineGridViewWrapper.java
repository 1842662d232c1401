/*
 * An image cell that, while its overflow count is positive, paints a translucent overlay and a
 * centred label over its image, and darkens the image while pressed. NineGridView sets the count
 * and label on the last visible cell and clears them when cells are reused. Each setter
 * invalidates, so a change is drawn at once.
 */
package com.iflytek.report.ui.widget.nineGirdImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

public class NineGridViewWrapper extends AppCompatImageView {
    /**
     * Only whether it is positive matters when drawing: any positive value shows the overlay and
     * text, and zero hides them.
     */
    private int overflowCount;
    private TextPaint textPaint;

    private int overlayColor;
    private float textSize;
    private int textColor;
    private String text;

    public NineGridViewWrapper(Context context) {
        this(context, null);
    }

    public NineGridViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        overflowCount = 0;
        // Semi-transparent black, with alpha 0x88.
        overlayColor = 0x88000000;
        textSize = 35f;
        textColor = Color.WHITE;
        text = "";
        // The 35 sp default is converted to pixels for the paint; setTextSize later takes pixels
        // directly.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getContext().getResources().getDisplayMetrics());
        textPaint = new TextPaint();
        // Centre alignment makes the x passed to drawText the horizontal middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        setLayerType(ViewCompat.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overflowCount > 0) {
            //draw span area.
            canvas.drawColor(overlayColor);

            // This baseline centres the text vertically. Ascent is negative, so e.g. height 100,
            // ascent -30 and descent 8 give 50 - (-22 / 2) = 61.
            float textY = getHeight() / 2 - (textPaint.ascent() + textPaint.descent()) / 2.0f;
            canvas.drawText(text, getWidth() / 2, textY, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A gray multiply tint darkens the image while it is pressed. The tint is removed on
            // up and also on cancel, so an aborted gesture does not leave the image dark.
            case MotionEvent.ACTION_DOWN:
                //press down.
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //press up.
                drawable = getDrawable();
                if (drawable != null) {
                    drawable.clearColorFilter();
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                break;

        }
        // Always defers to the superclass, so click listeners such as NineGridView's still fire.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public int getOverflowCount() {
        return overflowCount;
    }

    public void setOverflowCount(int overflowCount) {
        this.overflowCount = overflowCount;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }
}
