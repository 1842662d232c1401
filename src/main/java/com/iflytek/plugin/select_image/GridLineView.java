/*
 * Draws a white three-by-three grid over whatever lies beneath the view: two vertical and two
 * horizontal one-pixel lines at thirds of the current width and height. onDraw recomputes them on
 * every draw, so the grid follows size changes, while the paint is built once in the constructor
 * chain and reused.
 */
package com.iflytek.plugin.select_image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class GridLineView extends View {

    private int gridColor;
    private Paint paint;

    public GridLineView(Context context) {
        this(context, null);
    }

    public GridLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制格子
        //获取控件的宽高
        int width = getWidth();
        int height = getHeight();
        //获取每条分割线的绘制起始点坐标
        int w3 = width / 3;
        int h3 = height / 3;
        //1
        Point p1 = new Point(w3, 0);
        //2
        Point p2 = new Point(w3 * 2, 0);
        //3
        Point p3 = new Point(width, h3);
        //4
        Point p4 = new Point(width, h3 * 2);
        //5
        Point p5 = new Point(w3 * 2, height);
        //6
        Point p6 = new Point(w3, height);
        //7
        Point p7 = new Point(0, h3 * 2);
        //8
        Point p8 = new Point(0, h3);
        //绘制垂直的两条分割线
        canvas.drawLine(p1.x, p1.y, p6.x, p6.y, paint);
        canvas.drawLine(p2.x, p2.y, p5.x, p5.y, paint);
        //绘制水平的两条分割线
        canvas.drawLine(p3.x, p3.y, p8.x, p8.y, paint);
        canvas.drawLine(p4.x, p4.y, p7.x, p7.y, paint);
    }
}
