/*
 * Image span that reports taps to an OnImgClickListener, passing the image's source string when
 * there is one and otherwise the drawable itself.
 */
package com.iflytek.app.framework.widget.htmlparse.parse.customview;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

public class ImageSpanEx extends FormulaSpan {

    public enum ImgAlign
    {
        Top,
        Middle,
        Bottom
    }

    /**
     * Bottom unless the four-argument constructor supplies another value.
     */
    private ImgAlign mAlign = ImgAlign.Bottom;
    private OnImgClickListener mListener;
    private boolean mIsClickImg = false;

    public ImageSpanEx(Drawable  b, String source) {
        super(b, source);
    }

    public ImageSpanEx(Drawable  b, String source, ImgAlign align, OnImgClickListener listener)
    {
        super(b, source);
        mAlign = align;
        mListener = listener;
    }

    public void setOnImgClickListener(OnImgClickListener listener)
    {
        mListener = listener;
    }

    public void setmIsClickImg(boolean isClickImg) {
        mIsClickImg = isClickImg;
    }

    /**
     * An empty hook for subclasses; it runs only when a listener is set, the source is empty and
     * setmIsClickImg(true) was called.
     */
    public  void  onClickImg(WeakReference<View> reference, Drawable drawable)
    {
    }

    /**
     * Does nothing without a listener. A non-empty source takes priority, so the drawable overload
     * and onClickImg are reached only for spans without one.
     */
    public void onClick(View view)
    {
        if (mListener != null)
        {
            if (getSource() != null && !TextUtils.isEmpty(getSource())) {
                mListener.onImgClick(new WeakReference<View>(view), getSource());
            } else {
                mListener.onImgClick(new WeakReference<View>(view), getDrawable());
                if (mIsClickImg) {
                    onClickImg(new WeakReference<View>(view), getDrawable());
                }
            }
        }
    }

    public static interface OnImgClickListener
    {
        public abstract void onImgClick(WeakReference<View> iRef, String src);

        public abstract void onImgClick(WeakReference<View> iRef, Drawable  drawable);
    }
}
