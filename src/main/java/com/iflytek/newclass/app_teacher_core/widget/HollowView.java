/*
 * Full-size dimming overlay that cuts see-through holes over chosen views. Each ShapeMode wraps a
 * target view. On every draw it turns the target's screen position into this view's coordinates
 * and draws a circle or rounded rectangle with a CLEAR paint. It draws into an offscreen bitmap
 * filled with translucent black. The finished bitmap is then drawn onto the real canvas, and
 * touches that reach the overlay are consumed.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;
import java.util.List;

public class HollowView extends View {

    private static final String TAG = "HollowView";
    private List<ShapeMode> shapes;
    /**
     * Offscreen buffer matching the view's size, recreated in onSizeChanged; punching holes here
     * means CLEAR erases only this buffer, not the window behind.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;

    public HollowView(Context context) {
        this(context, null);
    }

    public HollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public static abstract class ShapeMode {
        public ShapeMode(View view) {
            this.view = view;
        }

        public View view;

        /**
         * Implementations draw in this overlay's coordinates with the CLEAR paint they are given,
         * so whatever they draw becomes transparent.
         */
        public abstract void draw(Canvas canvas, Paint paint, HollowView parent);
    }

    public static class Circle extends ShapeMode {

        public Circle(View view) {
            super(view);
        }

        @Override
        public void draw(Canvas canvas, Paint paint, HollowView parent) {
            // Subtracting the overlay's screen position from the target's gives the target's
            // position inside the overlay: a target at (200, 500) and an overlay at (0, 80) give
            // left 200 and top 420.
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            int parentLeft = location[0];
            int parentTop = location[1];
            this.view.getLocationOnScreen(location);

            int top = location[1] - parentTop;
            int left = location[0] - parentLeft;

            // Width sets the radius; the circle is centred on the middle of the view.
            canvas.drawCircle(left + this.view.getWidth() / 2,
                    top + this.view.getHeight() / 2, this.view.getWidth() / 2, paint);
        }
    }

    public static class Rect extends ShapeMode {

        public Rect(View view) {
            super(view);
        }

        @Override
        public void draw(Canvas canvas, Paint paint, HollowView parent) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            int parentLeft = location[0];
            int parentTop = location[1];
            this.view.getLocationOnScreen(location);
            int top = location[1] - parentTop;
            int left = location[0] - parentLeft;
            // The corner radius comes from the dimen_10 resource, and the size uses measured width
            // and height, while Circle uses the laid-out width.
            float radius = this.view.getResources().getDimension(R.dimen.dimen_10);
            RectF rectF = new RectF(
                    left,
                    top,
                    left + this.view.getMeasuredWidth(),
                    top + this.view.getMeasuredHeight()
            );
            canvas.drawRoundRect(rectF,
                    radius, radius, paint);
        }
    }

    /**
     * Replaces any earlier shapes with just this one, while addShape keeps them and appends.
     */
    public void setShape(ShapeMode shape) {
        shapes = new ArrayList<>();
        shapes.add(shape);
        invalidate();
    }

    public void addShape(ShapeMode shape) {
        if (shapes == null) {
            shapes = new ArrayList<>();
        }
        shapes.add(shape);
        invalidate();
    }

    /**
     * Copies the given list into a new one, so later changes to the caller's list do not affect
     * the overlay; a null list makes addAll throw.
     */
    public void setShapes(List<ShapeMode> shapes) {
        this.shapes = new ArrayList<>();
        this.shapes.addAll(shapes);
        invalidate();
    }

    public void addShapes(List<ShapeMode> shapes) {
        if (this.shapes == null) {
            this.shapes = new ArrayList<>();
        }
        this.shapes.addAll(shapes);
        invalidate();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR mode makes each shape set the pixels it covers to fully transparent instead of
        // painting a colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The buffer is wiped and refilled with the dim colour on every frame, so the holes follow
        // target views that have moved since the last draw.
        bitmap.eraseColor(Color.TRANSPARENT);
        this.canvas.drawColor(Color.parseColor("#80000000"));
        if (shapes != null && shapes.size() > 0) {
            for (ShapeMode shape : shapes) {
                shape.draw(this.canvas, paint, this);
            }
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for each touch that reaches the overlay, so views underneath, including
        // those seen through the holes, do not get it.
        return true;
    }
}
