/*
 * An ImageSpan that keeps a click listener and can draw its image at the bottom, top or middle of
 * the line. HtmlTextView's movement method calls notifyClick, which reports the span's source when
 * it is non-empty, or its drawable otherwise.
 */
package com.iflytek.elpmobile.marktool.ui.widget.htmlparse;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

public class ImageSpanEx extends ImageSpan {

    public enum ImgAlign
    {
        Top, Middle, Bottom
    }

    private ImgAlign align = ImgAlign.Bottom;

    public ImageSpanEx(Drawable d, String source, ImgAlign _align, OnImageClickListener _listener) {
        super(d, source);
        align = _align;
        clickListener = _listener;
    }




    private OnImageClickListener clickListener;

    public interface OnImageClickListener {
        public void onImageClick (View widget, String imgSrc) ;
        public void onImageClick (View widget, Drawable drawable) ;
    }

    public void notifyClick(View widget)
    {
        if (clickListener !=null) {
            if (getSource() != null && !TextUtils.isEmpty(getSource())) {
                clickListener.onImageClick(widget, getSource());
            } else {
                clickListener.onImageClick(widget, getDrawable());
            }
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // Bottom keeps ImageSpan's own drawing. Top moves the drawable to the line top. Middle
        // centres it by its bounds: with top 0, bottom 60 and a drawable bottom of 40, the shift
        // is 10.
        if (align == ImgAlign.Bottom) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } else {
            Drawable d = getDrawable();
            // Saving and restoring the canvas keeps the translation from reaching later drawing.
            canvas.save();

            int transY = top;
            if (align == ImgAlign.Middle) {
                transY += ((bottom - top) - d.getBounds().bottom) / 2;
            }
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }
}
