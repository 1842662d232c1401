// Stand-in for the JLaTeXMath Android port (org.scilab.forge.jlatexmath.core): keeps the context and text size formulas are drawn with.
package org.scilab.forge.jlatexmath.core;

import android.content.Context;
import android.graphics.Paint;

public class AjLatexMath {

    private static Context sContext;
    private static float sTextSize = 16f;

    public static void init(Context context, float textSize) {
        sContext = context;
        sTextSize = textSize;
    }

    static float density() {
        return sContext == null ? 1f : sContext.getResources().getDisplayMetrics().density;
    }

    static float textSize() {
        return sTextSize;
    }

    /** The line spacing for a text size (same units as the size). */
    public static float getLeading(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.leading + (metrics.descent - metrics.ascent) * 0.1f;
    }
}
