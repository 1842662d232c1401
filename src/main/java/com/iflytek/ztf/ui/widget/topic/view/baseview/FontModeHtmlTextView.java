/*
 * HTML text view that scales its text size by the saved study font mode, renders HTML only once it
 * has a width, and opens tapped images in a photo viewer. setHtml either loads at once when laid
 * out, or waits for the next global layout, with a delayed handler message as a backstop; every
 * path that loads directly cancels that message. Touches go through a shared movement method that
 * clicks image spans and hands other touches back. The handler holds the view weakly, so a pending
 * render never keeps a discarded view alive.
 */
package com.iflytek.ztf.ui.widget.topic.view.baseview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.htmlparse.HtmlLoader;
import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.ImageSpanEx;
import com.iflytek.ztf.ui.common.CusPhotoViewActivity;

import java.lang.ref.WeakReference;

public class FontModeHtmlTextView extends HtmlTextView {
    private static final String LOG_TAG = "FontMode";
    private static final float MIN_WIDTH = -1;
    private static float MIDDLE_SCALE = 1.267f;
    private static float BIG_SCALE = 1.467f;
    private static int DELAY_MS = 500;
    private static final int MSG_RENDER = 101;
    Context viewContext;
    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that builds the view.
     */
    final Handler handler = new MyHandler(this);

    public FontModeHtmlTextView(Context context) {
        this(context, null);
        this.viewContext = context;
    }

    public FontModeHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewContext = context;
        // getTextSize returns pixels; passing it back through the overridden two-argument
        // setTextSize applies the font-mode scale to the XML size, e.g. 30px in middle mode
        // becomes 30 × 1.267 = 38.01px.
        float currentSize = this.getTextSize();
        Logger.debug(LOG_TAG, "orignalSize:" + currentSize);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);

        // Tablets pass 2 as the second indent argument and other devices pass 4.
        if (OSUtils.isTabletCached()) {
            this.setIndent(600, 2);
        } else {
            this.setIndent(600, 4);
        }
        this.setTouchHandled(true);
        this.setZoomEnabled(true);
        this.setOnImgZoomInListener(new OnImgZoomInListener() {
            @Override
            public void onImgZoomIn(String imgSrc) {
            }

            @Override
            public void onDrawableZoomIn(Drawable d) {
                if (FontModeHtmlTextView.this.viewContext == null || d == null) {
                    Logger.debug(LOG_TAG, "onDrawableZoomIn is null ");
                    return;
                }
                // The drawable's intrinsic width is only logged and compared before the drawable
                // is handed to the viewer activity with the stored context.
                int imgWidth = d.getIntrinsicWidth();
                Logger.debug(LOG_TAG, "imgwidth:" + imgWidth);
                if (imgWidth < MIN_WIDTH) {
                    Logger.debug(LOG_TAG, "size < MINWIDTH   return ");
                    return;
                }
                CusPhotoViewActivity.startViewerWithDrawable(FontModeHtmlTextView
                        .this.viewContext, d);
                Logger.debug(LOG_TAG, "onDrawableZoomIn goto PhotoViewActivity ");
            }
        });
    }

    private void renderHtml() {
        HtmlLoader.getInstance().load(htmlSource, this);
    }

    @Override
    public void setHtml(String html) {
        // An empty or null string cancels any pending fallback render and clears the text, leaving
        // htmlSource at its previous value.
        if (TextUtils.isEmpty(html)) {
            handler.removeMessages(MSG_RENDER);
            this.setText("");
        } else {
            // htmlSource is stored first because both the fallback message and the layout listener
            // read it later instead of the argument.
            htmlSource = html;
            // Fallback render in case no usable layout pass happens in time
            handler.sendEmptyMessageDelayed(MSG_RENDER, DELAY_MS);
            // Already laid out: layoutWidth is recorded only if still unset, the fallback is
            // cancelled and the HTML loads immediately.
            if (this.getWidth() > 0) {
                if (layoutWidth == 0)
                    layoutWidth = this.getMeasuredWidth();
                handler.removeMessages(MSG_RENDER);
                HtmlLoader.getInstance().load(html, this);
            } else {
                // Not laid out yet: a one-shot listener waits for the next layout pass.
                this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                        .OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Removed before doing anything else so it fires once per setHtml call.
                        FontModeHtmlTextView.this.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // Loads only when no width was recorded and a real width now exists; if
                        // layoutWidth is already nonzero the listener does nothing and the 500 ms
                        // message performs the render.
                        if (layoutWidth == 0 && FontModeHtmlTextView.this.getMeasuredWidth() > 0) {
                            handler.removeMessages(MSG_RENDER);
                            HtmlLoader.getInstance().load(htmlSource, FontModeHtmlTextView.this);
                        }

                    }
                });
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void init() {
        // Replaces whatever movement method the parent set with the shared instance below, so
        // image-span taps are handled here.
        super.init();
        setMovementMethod(CusLinkMovementMethodEx.getInstance());
    }

    public static class CusLinkMovementMethodEx extends LinkMovementMethodEx {
        private static CusLinkMovementMethodEx sInstance;

        /**
         * One lazily created instance is shared by every view that uses it.
         */
        public static CusLinkMovementMethodEx getInstance() {
            if (sInstance == null)
                sInstance = new CusLinkMovementMethodEx();
            return sInstance;
        }

        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {

            int action = event.getAction();

            // Only press and release are examined; moves, cancels and other actions return false
            // without touching the selection.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point into layout coordinates by removing padding and adding
                // scroll, then maps it to a line and a character offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ImageSpanEx[] link = buffer.getSpans(off, off, ImageSpanEx.class);

                if (widget instanceof HtmlTextView)
                    ((HtmlTextView) widget).setTouchHandled(true);
                // On an image span, release clicks it and press selects its range; the event is
                // consumed and the touch marked handled.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer
                                .getSpanEnd(link[0]));
                    }
                    if (widget instanceof HtmlTextView)
                        ((HtmlTextView) widget).setTouchHandled(true);
                    return true;
                } else {
                    // With no image span the touch is marked unhandled and the selection cleared;
                    // the parent still sees the event but false is returned so the view can
                    // process it too.
                    if (widget instanceof HtmlTextView)
                        ((HtmlTextView) widget).setTouchHandled(false);
                    Selection.removeSelection(buffer);
                    super.onTouchEvent(widget, buffer, event);
                    return false;
                }

            }

            return false;
        }
    }

    public void setRawTextSize(int textSize) {
        // Calls the parent directly with pixels, skipping this class's font-mode scaling.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void setTextSize(float size) {
        // The preference is read on every call and defaults to small; small or any unknown value
        // leaves the size unchanged, middle multiplies by 1.267 and big by 1.467, e.g. 15 in big
        // mode becomes 22.005sp.
        String fontMode = SharedPrefsUtils.getString2(
                "key_current_study_font_mode",
                "value_font_mode_small");
        if (fontMode.equals("value_font_mode_middle"))
            size *= MIDDLE_SCALE;
        else if (fontMode.equals("value_font_mode_big"))
            size *= BIG_SCALE;
        Logger.debug(LOG_TAG, "finalSize:" + size);
        // Always applied as scaled pixels, whichever unit the caller had in mind.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Same scaling as above but keeps the caller's unit; a size that was already scaled is
        // scaled again.
        String fontMode = SharedPrefsUtils.getString2(
                "key_current_study_font_mode",
                "value_font_mode_small");
        if (fontMode.equals("value_font_mode_middle"))
            size *= MIDDLE_SCALE;
        else if (fontMode.equals("value_font_mode_big"))
            size *= BIG_SCALE;
        Logger.debug(LOG_TAG, "finalSize:" + size);
        super.setTextSize(unit, size);
    }

    private static class MyHandler
            extends Handler {
        private final WeakReference<FontModeHtmlTextView> mFontModeHtmlTextView;

        public MyHandler(FontModeHtmlTextView fontModeHtmlTextView) {
            mFontModeHtmlTextView = new WeakReference<>(
                    fontModeHtmlTextView);
        }

        @Override
        public void handleMessage(Message msg) {
            // The view may already be collected when the delayed message arrives; the message is
            // then dropped.
            if (mFontModeHtmlTextView.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_RENDER:
                    mFontModeHtmlTextView.get().renderHtml();
                    break;
                default:
                    break;
            }
        }
    }
}
