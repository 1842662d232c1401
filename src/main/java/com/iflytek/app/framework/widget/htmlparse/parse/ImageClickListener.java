/*
 * Handles taps on image spans that report a source string. When the weakly held view is still an
 * HtmlTextView, it marks the touch as handled and asks that view to open the image at that source.
 * The Drawable variant does nothing.
 */
package com.iflytek.app.framework.widget.htmlparse.parse;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.ImageSpanEx;

import java.lang.ref.WeakReference;

class ImageClickListener implements ImageSpanEx.OnImgClickListener {
        ImageClickListener() {

        }

        @Override
        public void onImgClick(WeakReference<View> viewWeakReference, String src) {
            if (viewWeakReference != null && viewWeakReference.get() != null && viewWeakReference.get() instanceof HtmlTextView) {
                HtmlTextView tv = (HtmlTextView) viewWeakReference.get();
                tv.setTouchHandled(true);
                tv.openImage(src);
            }
        }

        @Override
        public void onImgClick(WeakReference<View> viewRef, Drawable drawable) {

        }

    }
