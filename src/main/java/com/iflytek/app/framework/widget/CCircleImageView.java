/*
 * Draws the view's drawable as a filled circle. onDraw turns the drawable into a Bitmap and uses
 * it as a clamped BitmapShader, scaled and centred so it covers the circle like a center-crop. The
 * circle's diameter is the smaller side of the padded content area. With no bitmap or no room, it
 * falls back to normal ImageView drawing.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Descriptions: 圆形头像，图片居中裁剪为圆形
 */
public class CCircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on each draw; setScale resets it before the translate, so no transform carries over
     * from the previous frame.
     */
    private final Matrix shaderMatrix = new Matrix();

    public CCircleImageView(Context context) {
        super(context);
    }

    public CCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The circle fits the shorter side: a 200x120 content area gives radius 60.
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger of the two ratios fills the diameter on both axes. For example, a 100px
        // circle with a 200x50 bitmap gives max(0.5, 2) = 2, so the bitmap becomes 400x100 and the
        // extra width is cropped.
        float scale = Math.max(radius * 2 / bitmap.getWidth(), radius * 2 / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Puts the scaled bitmap's centre on (cx, cy); in the example, its left edge lands at cx -
        // 200.
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
    }

    private static Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Bitmap drawables are used as they are, while other drawables are rasterised at their
        // intrinsic size; one without an intrinsic size, such as a plain colour, gives null.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
