package com.iflytek.app.framework.widget.htmlparse.parse.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Base class for spans that draw a drawable; the size reported by
 * {@link #getSize} is taken from the bounds of that drawable.
 */
public abstract class DrawableSpan extends ReplacementSpan
{

    /**
     * getSize and draw call getDrawable() without a null check, and read its bounds for size and
     * position.
     */
    private static final String TAG = "DrawableSpan";

    /**
     * A constant indicating that the bottom of this span is aligned with the
     * bottom of the surrounding text, i.e., at the same level as the lowest
     * descender in the text.
     */
    public static final int ALIGN_BOTTOM = 0;
    /**
     * A constant indicating that the bottom of this span is aligned with the
     * baseline of the surrounding text.
     */
    public static final int ALIGN_BASELINE = 1;

    protected final int mVerticalAlignment;

    /**
     * Your subclass must implement this method to provide the drawable as
     * returned by {@link #getDrawable}.
     *
     * @return the drawable for this span
     */
    public abstract Drawable getDrawable();

    public DrawableSpan()
    {
        mVerticalAlignment = ALIGN_BOTTOM;
    }

    /**
     * A constructor, invoked by your subclass, that defines the vertical
     * alignment of this span as one of:
     * <ul>
     * <li>{@link #ALIGN_BOTTOM}</li>
     * <li>{@link #ALIGN_BASELINE}</li>
     * </ul>
     *
     * @param verticalAlignment one of {@link #ALIGN_BOTTOM} or
     *                          {@link #ALIGN_BASELINE}.
     */
    protected DrawableSpan(int verticalAlignment)
    {
        mVerticalAlignment = verticalAlignment;
    }

    /**
     * Returns the vertical alignment of this span, one of:
     * <ul>
     * <li>{@link #ALIGN_BOTTOM}</li>
     * <li>{@link #ALIGN_BASELINE}</li>
     * </ul>
     *
     * @return mVerticalAlignment
     */
    public int getVerticalAlignment()
    {
        return mVerticalAlignment;
    }

    /**
     * Width is bounds.right and height is bounds.bottom, so bounds must be set from origin 0,0
     * before layout. The span sits wholly above the baseline. For example, bounds 0,0,120,40 give
     * a width of 120, ascent -40 and descent 0.
     */
    @Override

    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm)
    {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null)
        {
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint)
    {
        Drawable b = getDrawable();
        canvas.save();

        // The drawable's bottom is placed on the line bottom; ALIGN_BASELINE lifts it by the font
        // descent. For example, line bottom 100, drawable height 40 and descent 8 give a top of
        // 60, or 52 with ALIGN_BASELINE.
        int transY = bottom - b.getBounds().bottom;

        if (mVerticalAlignment == ALIGN_BASELINE)
        {
            transY -= paint.getFontMetricsInt().descent;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
