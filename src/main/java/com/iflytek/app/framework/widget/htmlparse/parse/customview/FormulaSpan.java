/*
 * A DrawableSpan subclass that always returns the Drawable it was built with, passing ALIGN_BOTTOM
 * to its parent and keeping an optional source string. The Bitmap constructor wraps the bitmap in
 * a BitmapDrawable sized to the bitmap and leaves source null.
 */
package com.iflytek.app.framework.widget.htmlparse.parse.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 显示公式或图片的 span：持有一个 Drawable 及其来源（url，可为空）
 */
public class FormulaSpan extends DrawableSpan {
    private final Drawable drawable;
    private final String source;

    public FormulaSpan(Context context, Bitmap bitmap) {
        this(toDrawable(context, bitmap), null);
    }

    public FormulaSpan(Drawable drawable, String source) {
        super(ALIGN_BOTTOM);
        this.drawable = drawable;
        this.source = source;
    }

    private static Drawable toDrawable(Context context, Bitmap bitmap) {
        BitmapDrawable d = new BitmapDrawable(context.getResources(), bitmap);
        // Bounds must be set, or the drawable has empty bounds and a zero size; a 200 by 50 bitmap
        // gets bounds 0, 0, 200, 50.
        d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return d;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public String getSource() {
        return source;
    }
}
