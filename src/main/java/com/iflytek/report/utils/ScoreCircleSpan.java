/*
 * Replacement span that draws its text on top of a filled circle in a separate color.
 */
package com.iflytek.report.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class ScoreCircleSpan extends ReplacementSpan {
    private int circleColor;
    private int textColor;

    public ScoreCircleSpan(int circleColor, int textColor) {
        this.circleColor = circleColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Reserves 20 pixels beyond the text width. It leaves the font metrics untouched, so the
        // line height does not change.
        return (int) paint.measureText(text, start, end) + 20;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        final int currentTextColor = paint.getColor();
        paint.setColor(circleColor);
        final float textWidth = paint.measureText(text, start, end) / 2f;
        final int contentHeight = bottom - top;
        // For text measuring 40 px on a 30 px line, textWidth is 20, which is not above 30. The
        // radius is therefore 15, and the circle is centered at x+15, top+15.
        final int radius = (int) (textWidth > contentHeight ? textWidth / 2f : contentHeight / 2f);
        canvas.drawCircle(x + radius, top + radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + 5, y, paint);
        // The paint is shared with the surrounding layout, so its original color is restored here.
        paint.setColor(currentTextColor);
    }
}
