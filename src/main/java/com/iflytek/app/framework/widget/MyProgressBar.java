/*
 * Draws a progress bar with a white percentage label just inside the right end of the filled part.
 * setProgress works out the whole-number percentage and its text, and onDraw measures and places
 * that text on each redraw.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.iflytek.app.framework.R;

public class MyProgressBar extends ProgressBar {
    Paint textPaint;
    int progressPercent;
    String progressText;

    public MyProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    protected synchronized void onDraw(Canvas canvas){
        super.onDraw(canvas);

        Rect rect = new Rect();
        textPaint.getTextBounds(progressText, 0, progressText.length(), rect);

        // This is the filled width in pixels: a 400-pixel bar at 50 percent gives 200.
        float textXforView = (float)getWidth() * (float)progressPercent / 100L;
        int textWidth = rect.width();
        // Adds 20 pixels of padding: a 40-pixel label counts as 60, so at 200 the text starts at
        // 150 and ends 10 pixels before the fill edge.
        textWidth += 20;
        // only draw the percentage once the filled part is wide enough to hold it
        if(textXforView > textWidth)
        {
            // Text bounds are measured from the baseline, so subtracting their centre from half
            // the height centres the label vertically.
            int offY = getHeight() / 2 - rect.centerY();
            canvas.drawText(progressText, (int)(textXforView - (float)textWidth + 10F), offY,
                     textPaint);
        }
    }

    public synchronized void setProgress(int progress) {
        // Integer division truncates: progress 1 with max 3 gives 33.
        progressPercent = progress * 100 / getMax();
        progressText = progressPercent + "%";
        super.setProgress(progress);
    }

    private void initPaint(){
        textPaint = new Paint();
        textPaint.setTextSize(getResources().getDimension(R.dimen.px36));
        textPaint.setColor(0xffffffff);
    }
}
