/*
 * TextView whose onDraw content is tilted 10 degrees counter-clockwise.
 */
package com.iflytek.elpmobile.marktool.ui.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {
    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onDraw(Canvas canvas) {
        // The pivot is one third of the measured size, so a 90x30 view turns about (30, 10);
        // rotating before super.onDraw tilts everything that method draws.
        canvas.rotate(-10, getMeasuredWidth() / 3, getMeasuredHeight()/ 3);
        super.onDraw(canvas);
    }
}
