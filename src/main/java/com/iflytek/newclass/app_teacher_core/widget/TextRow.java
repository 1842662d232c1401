/*
 * Holds one line of text centred both ways inside a band from x = 0 to width and from top to top +
 * height. scrollBy shifts the band and setTop places it; nothing is filled, and draw only writes
 * the text.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class TextRow {
    private float top;

    private int width;
    private int height;

    private int textColor;
    private int textSize;
    private String text;

    private RectF rect = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextRow(float top, int width, int height, int textColor, int textSize, String text) {
        super();
        this.top = top;

        this.width = width;
        this.height = height;

        this.textColor = textColor;
        this.textSize = textSize;
        this.text = text;

        // A zero scroll reuses scrollBy just to build rect from the initial top.
        scrollBy(0);
    }

    public void scrollBy(float delta) {
        // delta is relative: top 100 scrolled by -30 becomes 70, and the band then spans 70 to 70
        // + height.
        top += delta;

        rect.left = 0;
        rect.top = top;
        rect.right = width;
        rect.bottom = top + height;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;

        rect.left = 0;
        rect.top = top;
        rect.right = width;
        rect.bottom = top + height;
    }

    public void setText(String text){
        this.text = text;
    }

    public String getText(){
        return text;
    }

    public void draw(Canvas canvas) {
        float left;
        int baseline;

        paint.setTextSize(textSize);
        paint.setColor(textColor);

        // 计算总宽度
        int textWidth = (int) paint.measureText(text);

        // 获取字体测量信息
        Paint.FontMetrics fm = paint.getFontMetrics();

        // y坐标相对于控件上下居中，baseline值是字下边离中心线的高度，单位为px
        baseline = (int) (rect.centerY() + (fm.bottom - fm.top) / 2 - fm.bottom);

        // 绘制文字
        left = rect.centerX() - textWidth / 2;
        // Example: a band from 100 to 140 gives centerY 120, and with fm.top = -30 and fm.bottom =
        // 8 the baseline is 120 + 19 - 8 = 131. Width 300 and text 81 px wide give left = 150 - 40
        // = 110, because textWidth / 2 is integer division.
        canvas.drawText(this.text, left, baseline, paint);
    }
}
