/*
 * Draws a label strip: a rectangle from x = 0 to right and from top to top + height, filled with
 * backgroundColor, with optional text right-aligned rightPadding px in from the strip's right edge
 * and centred vertically. The rect always follows top, so setTop moves the strip before the next
 * draw.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class ColoredLabel {
    public static final int backgroundColor = Color.parseColor("#77777777");

    private int top;

    private int right;
    private int height;
    private int textColor;
    private int textSize;
    private int rightPadding;
    private String text;

    private Rect rect = new Rect();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColoredLabel(int top, int right, int height, String text, int textColor, int textSize, int rightPadding) {
        super();

        this.top = top;
        this.right = right;
        this.height = height;

        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.rightPadding = rightPadding;

        // rect is built here. setTop moves the drawn strip to the new top.
        rect.left = 0;
        rect.top = top;
        rect.right = right;
        rect.bottom = top + height;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
        rect.top = top;
        rect.bottom = top + height;
    }

    public void draw(Canvas canvas) {
        int left;
        int baseline;

        // The colour is set again on every draw because the same paint is left holding textColor
        // after the text is drawn.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRect(rect, paint);

        // With null text only the background strip is drawn.
        if (text != null) {
            paint.setTextSize(textSize);
            paint.setColor(textColor);

            // 计算总宽度
            int textWidth = (int) paint.measureText(text);

            // 获取字体测量信息
            Paint.FontMetrics fm = paint.getFontMetrics();

            // y坐标相对于控件上下居中，baseline值是字下边离中心线的高度，单位为px
            baseline = (int) (rect.centerY() + (fm.bottom - fm.top) / 2 - fm.bottom);

            // 绘制文字
            left = rect.right - rightPadding - textWidth;
            // For right = 500, rightPadding = 20 and text 80 px wide, left = 400, so the text ends
            // 20 px short of the strip's right edge.
            canvas.drawText(text, left, baseline, paint);
        }
    }
}
