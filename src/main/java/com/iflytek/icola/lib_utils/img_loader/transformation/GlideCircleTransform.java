/*
 * A Glide bitmap transformation that cuts the centred square out of the source and paints it as a
 * circle onto a pooled or new ARGB_8888 bitmap. When the border width is positive it also strokes
 * a coloured ring, and getId folds every setting into the cache key.
 */
package com.iflytek.icola.lib_utils.img_loader.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops the image to a circle, optionally with a border ring. innerValue shrinks the picture
 * inside the ring and outerValue pulls the ring in from the edge (pixels).
 */
public class GlideCircleTransform extends BitmapTransformation {

    private final float borderWidth;
    private final int borderColor;
    private final int innerValue;
    private final int outerValue;

    public GlideCircleTransform(Context context) {
        this(context, 0, 0, 0, 0);
    }

    public GlideCircleTransform(Context context, float borderWidth, int borderColor) {
        this(context, borderWidth, borderColor, 0, 0);
    }

    public GlideCircleTransform(Context context, float borderWidth, int borderColor, int innerValue, int outerValue) {
        super(context);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.innerValue = innerValue;
        this.outerValue = outerValue;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        // Takes a centred square crop: a 200×100 source gives size 100, x 50, y 0. The output is
        // size×size whatever outWidth and outHeight ask for.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Reuses a pooled bitmap of the right size when Glide has one, and otherwise allocates a
        // new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        // The picture stops inside the ring: with size 100, border 4 and innerValue 2, the radius
        // is 50 − 4 − 2 = 44.
        canvas.drawCircle(r, r, r - borderWidth - innerValue, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(borderColor);
            border.setStrokeWidth(borderWidth);
            // A stroke straddles its path, so half the width is taken off. With border 4 and
            // outerValue 0, radius 50 − 0 − 2 = 48 draws the ring from 46 to 50.
            canvas.drawCircle(r, r, r - outerValue - borderWidth / 2, border);
        }
        return result;
    }

    @Override
    public String getId() {
        // Glide keys cached results by this id, so every field is part of it; otherwise instances
        // with different borders would share one cached bitmap.
        return getClass().getName() + borderWidth + "-" + borderColor + "-" + innerValue + "-" + outerValue;
    }
}
