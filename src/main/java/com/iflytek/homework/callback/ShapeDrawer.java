/*
 * Static helpers that draw on an Android Canvas with a caller-supplied Paint. drawArrow draws two
 * filled triangles scaled from the paint's stroke width: a thin tapered shaft from the start point
 * and a head at the end point. It places their corners with rotateVector, which turns the
 * start-to-end vector and resets its length. The line, circle and rectangle helpers wrap Canvas
 * calls, and drawRect reorders corners first.
 */
package com.iflytek.homework.callback;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class ShapeDrawer {


    public static void drawArrow(Canvas canvas, float startX, float startY, float endX, float endY, Paint paint) {


        float width = paint.getStrokeWidth();

        // Shaft corners: angle is atan(0.25), about 0.245 rad, whatever the width; for width 20, r
        // is sqrt(25 + 400) - 5 = 15.62, putting each corner about 15.2 px back from the end and
        // 3.8 px to one side.
        double angle = Math.atan(width / 2 / 2.0 / width);
        // Because of the fixed 5 subtracted here, widths below about 4.85 make r negative and push
        // the shaft corners past the end point instead of behind it.
        double r = Math.sqrt(width / 2 / 2.0 * (width / 2) / 2.0 + (double) width * width) - 5;
        double[] point = rotateVector(endX- startX,endY - startY, angle, true, r);

        double[] point2 = rotateVector(endX - startX,endY-startY,-angle,true,r);

        // Subtracting the rotated vector steps back from the end toward the start, giving the
        // corner on one side; point2 gives the mirror corner.
        float headX = (float) (endX - point[0]);
        float headY = (float) (endY - point[1]);

        float headX2= (float) (endX - point2[0]);
        float headY2 = (float) (endY - point2[1]);

        Path path = new Path();
        // The shaft triangle runs from the start point to both corners near the end, so it tapers
        // to a point at the start.
        path.moveTo(startX, startY);
        path.lineTo(headX, headY);
        path.lineTo(headX2, headY2);
        path.close();
        canvas.drawPath(path,paint);

        // Head corners: angle is atan(0.5), about 0.464 rad, and r is width times sqrt(5)/2, so
        // for width 20 r is 22.36 and each corner sits 20 px back and 10 px aside, a head as long
        // and as wide as the stroke width.
        angle = Math.atan(width / 2 / (double) width);
        r = Math.sqrt((double) (width / 2) * (width / 2) + (double) width * width);

        point = rotateVector(endX - startX,endY - startY, angle, true, r);
        point2 = rotateVector(endX - startX,endY-startY,-angle,true,r);

        headX = (float) (endX - point[0]);
        headY = (float) (endY - point[1]);

        headX2= (float) (endX - point2[0]);
        headY2 = (float) (endY - point2[1]);

        path = new Path();
        // The head triangle has its tip on the end point and its base across the shaft's wide end.
        path.moveTo(endX, endY);
        path.lineTo(headX, headY);
        path.lineTo(headX2, headY2);
        path.close();
        canvas.drawPath(path,paint);
    }

    public static double[] rotateVector(float px, float py, double ang, boolean isChLen, double newLen) {

        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角
        // 旋转角的意思是：0表示不旋转，正值表示顺时针，负值表示逆时针
        // isChLen为true时把旋转后的矢量长度改为newLen

        double vx2 = px * Math.cos(ang) - py * Math.sin(ang);

        // With Android's y axis pointing down, a positive angle turns the vector clockwise on
        // screen.
        double vy2 = px * Math.sin(ang) + py * Math.cos(ang);

        if (isChLen) {
            // Rescaling divides by the current length, so a zero vector (start equal to end) gives
            // NaN coordinates.
            double d = Math.sqrt(vx2 * vx2 + vy2 * vy2);
            vx2 = vx2 / d * newLen;
            vy2 = vy2 / d * newLen;
        }
        mathstr[0] = vx2;
        mathstr[1] = vy2;
        return mathstr;
    }

    public static void drawLine(Canvas canvas,float startX, float startY, float endX, float endY, Paint paint) {
        canvas.drawLine(startX,startY,endX,endY,paint);
    }

    public static void drawCircle(Canvas canvas,float startX, float startY,float radius,Paint paint) {
        canvas.drawCircle(startX,startY,radius,paint);
    }

    public static void drawRect(Canvas canvas,float startX, float startY, float endX, float endY, Paint paint) {
        // Swaps coordinates as needed so the rectangle is always passed as left, top, right,
        // bottom, letting the user drag from any corner; equal values take the else branches and
        // give a zero-width or zero-height rectangle.
        if (startX < endX) {
            if (startY<endY) {
                canvas.drawRect(startX,startY,endX,endY,paint);
            }
            else {
                canvas.drawRect(startX,endY,endX,startY,paint);
            }
        }
        else {
            if (startY<endY) {
                canvas.drawRect(endX,startY,startX,endY,paint);
            }
            else {
                canvas.drawRect(endX,endY,startX,startY,paint);
            }
        }

    }
}
