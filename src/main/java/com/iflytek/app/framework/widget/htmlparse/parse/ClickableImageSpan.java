/*
 * An ImageSpanEx that, on a drawable click, first runs the base click handling. It then marks the
 * touch as handled on the hosting HtmlTextView and asks that view to zoom in on the clicked
 * drawable. The view arrives as a weak reference.
 */
package com.iflytek.app.framework.widget.htmlparse.parse;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.ImageSpanEx;

import java.lang.ref.WeakReference;

class ClickableImageSpan extends ImageSpanEx {
 ClickableImageSpan(Drawable drawable, String source, ImgAlign imgAlign, OnImgClickListener onImgClickListener) {
            super(drawable, source, imgAlign, onImgClickListener);
        }

  @Override
        public void onClickImg(WeakReference<View> viewRef, Drawable drawable) {
            super.onClickImg(viewRef, drawable);
            // The weakly held view may be gone or of another type; in either case only the base
            // handling runs.
            if (viewRef != null && viewRef.get() != null && viewRef.get() instanceof HtmlTextView) {
                HtmlTextView tv = (HtmlTextView) viewRef.get();
                tv.setTouchHandled(true);

//              点击大图
                tv.zoomIn(drawable);


            }
        }
    }
