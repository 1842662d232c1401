/*
 * A padded, centred LinearLayout cell that holds one TextView with the TdInfo's text and places
 * itself in a GridLayout through the layout params it sets on itself. When an HtmlTextView is
 * given, the cell copies its text size and current colour. Row and column come from the TdInfo
 * indices, the spans from rowspan and colspan.
 */
package com.iflytek.app.framework.widget.htmlparse.parse.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.GridLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;

/**
 * Descriptions: 表格单元格：按 TdInfo 的行列与跨度放进 GridLayout，显示单元格内容，边框有画笔时画出
 */
public class TdView extends LinearLayout {
    private static final int PADDING_PX = 10;
    private Paint borderPaint;

    public TdView(Context context, TdInfo tdInfo, int border, HtmlTextView htmlView) {
        super(context);
        // LinearLayout skips onDraw by default; without this line the border would never be drawn.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(PADDING_PX, PADDING_PX, PADDING_PX, PADDING_PX);

        TextView textView = new TextView(context);
        if (htmlView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, htmlView.getTextSize());
            textView.setTextColor(htmlView.getCurrentTextColor());
        }
        textView.setText(tdInfo.getHtml());
        addView(textView);

        // A TdInfo with row 1, column 2 and colspan 2 occupies row 1 and columns 2 and 3,
        // stretched to fill.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(tdInfo.getTrIndex(), tdInfo.getRowspan(), GridLayout.FILL),
                GridLayout.spec(tdInfo.getTdIndex(), tdInfo.getColspan(), GridLayout.FILL));
        if (tdInfo.getWidth() > 0) {
            // A positive width fixes the cell's pixel width; 0 leaves GridLayout to size it.
            params.width = (int) tdInfo.getWidth();
        }
        setLayoutParams(params);
    }

    public void setBorderPaint(Paint borderPaint) {
        this.borderPaint = borderPaint;
        // Redraws with the new paint; passing null removes the border.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderPaint != null) {
            // Inset by one pixel so the right and bottom edges fall inside the view.
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, borderPaint);
        }
    }
}
