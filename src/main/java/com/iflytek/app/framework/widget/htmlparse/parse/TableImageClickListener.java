/*
 * Handles taps on rendered table spans. When the weakly held view is still an HtmlTextView, it
 * marks the touch as handled and zooms in on the tapped drawable in that view. The variant that
 * receives a URL string does nothing.
 */
package com.iflytek.app.framework.widget.htmlparse.parse;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.ImageSpanEx;

import java.lang.ref.WeakReference;

class TableImageClickListener implements ImageSpanEx.OnImgClickListener {
        TableImageClickListener() {

        }

        @Override
        public void onImgClick(WeakReference<View> viewWeakReference, Drawable drawable) {
            if (viewWeakReference != null && viewWeakReference.get() != null && viewWeakReference.get() instanceof HtmlTextView) {
                HtmlTextView tv = (HtmlTextView) viewWeakReference.get();
                tv.setTouchHandled(true);
                tv.zoomIn(drawable);
            }
        }

        @Override
        public void onImgClick(WeakReference<View> viewRef, String url) {

        }

    }
