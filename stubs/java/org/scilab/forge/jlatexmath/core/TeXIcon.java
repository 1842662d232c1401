// Stand-in for the JLaTeXMath Android port (org.scilab.forge.jlatexmath.core): a formula drawn as its text in one line.
package org.scilab.forge.jlatexmath.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class TeXIcon {

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Insets insets = new Insets(0, 0, 0, 0);

    TeXIcon(String text, float textSizePx) {
        this.text = text;
        paint.setColor(Color.BLACK);
        paint.setTextSize(Math.max(1f, textSizePx));
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public int getIconWidth() {
        return Math.max(1, (int) Math.ceil(paint.measureText(text)) + insets.left + insets.right);
    }

    public int getIconHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent) + insets.top + insets.bottom);
    }

    public void paintIcon(Canvas canvas, int x, int y) {
        canvas.drawText(text, x + insets.left, y + insets.top - paint.getFontMetrics().ascent, paint);
    }
}
