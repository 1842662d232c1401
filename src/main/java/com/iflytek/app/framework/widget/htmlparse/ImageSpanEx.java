/*
 * An image span that can draw its drawable aligned to the top, middle or bottom of the line, and
 * can pass itself to a pluggable loader. loadImage gives the loader the source string when one is
 * set, or the current drawable otherwise. draw then paints whatever drawable the span holds at the
 * chosen alignment.
 */
package com.iflytek.app.framework.widget.htmlparse;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 图片显示
 *
 */
public class ImageSpanEx extends ImageSpan {
    /**
     * The constructor always overwrites this default; any value besides Bottom and Middle, null
     * included, makes draw place the image at the line top.
     */
    private ImgAlign align = ImgAlign.Bottom;
    private ImageLoader loader;

    public ImageSpanEx(Drawable b, String source, ImgAlign align, ImageLoader loader) {
        super(b, source);
        this.align = align;
        this.loader = loader;
    }

    public void loadImage(View view) {
        if (loader != null) {
            if (null != getSource() && !TextUtils.isEmpty(getSource())) {
                loader.showSource(view, getSource());
            } else {
                loader.showDrawable(view, getDrawable());
            }
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        if (align == ImgAlign.Bottom) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } else {
            Drawable b = this.getDrawable();
            canvas.save();

            int trans = top;
            if (align == ImgAlign.Middle) {
                // Centers the image on the line box, using the drawable's bounds bottom as its
                // height: top 0, bottom 60 and bounds bottom 40 give transY 10, so the image spans
                // 10 to 50.
                int transY = (bottom - top - b.getBounds().bottom) / 2;
                trans = top + transY;
            }

            canvas.translate(x, trans);
            b.draw(canvas);
            canvas.restore();
        }

    }


    public enum ImgAlign {
        Top, Middle, Bottom
    }

    public interface ImageLoader {
        /**
         * 通过Url加载图片
         *
         * @param textView
         * @param source
         */
        public void showSource(View textView, String source);

        /**
         * 通过drawable设置
         *
         * @param textView
         * @param drawable
         */
        public void showDrawable(View textView, Drawable drawable);
    }
}
