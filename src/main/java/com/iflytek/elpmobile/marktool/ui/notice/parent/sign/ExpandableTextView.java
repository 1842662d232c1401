/*
 * A TextView that holds a full text and a form cut to maxLength, and switches between them on
 * toggle. While the expanded flag is true, and the text is long enough and expanding is enabled,
 * it shows the shortened form. Every updateDisplay calls the listener after setText, which
 * subclasses use to append extra content. LinkTouchMethod dispatches taps on ClickableSpan and
 * ClickableImageSpan, and onTouchEvent then reports a touch as consumed only when a span was hit.
 */
package com.iflytek.elpmobile.marktool.ui.notice.parent.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView {

    private static final String ELLIPSIS = "...";
    private static final int DEFAULT_MAX_LENGTH = 200;

    private CharSequence shortText = null;
    private CharSequence fullText = null;
    private int maxLength = DEFAULT_MAX_LENGTH;
    /**
     * Starts true, so a long text first shows its shortened form.
     */
    private boolean expanded = true;
    /**
     * Recomputed by ellipsize on every new text or length. It is true only when fullText is longer
     * than maxLength.
     */
    private boolean collapsible = true;
    private boolean expandEnabled = true;
    private OnExpandListener expandListener = null;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    protected void setOnExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    public void setExpandEnabled(boolean enabled) {
        this.expandEnabled = enabled;
    }

    public void setFullText(CharSequence fullText) {
        this.fullText = fullText;
        // The field must be assigned first, because ellipsize reads fullText rather than its
        // argument.
        shortText = ellipsize(fullText);
        updateDisplay();
    }

    /**
     * True exactly when getDisplayText returns fullText: expanding is disabled, the text is short,
     * or the flag is false.
     */
    public boolean isCollapsed() {
        return !expandEnabled || !collapsible || !expanded;
    }

    public boolean isExpandable() {
        return expandEnabled && collapsible;
    }

    /**
     * Does nothing for short texts or when expanding is disabled. requestLayout is needed because
     * the text length, and so the height, changes.
     */
    public void toggle() {
        if (expandEnabled && collapsible) {
            expanded = !expanded;
            updateDisplay();
            requestLayout();
        }
    }

    private CharSequence getDisplayText() {
        return (expandEnabled && expanded && collapsible) ? shortText : fullText;
    }

    /**
     * The listener fires on setFullText and setMaxLength too, not only on toggle. setText runs
     * first because it replaces anything a listener appended earlier.
     */
    private void updateDisplay() {
        setText(getDisplayText());
        if (expandListener != null && collapsible && expandEnabled) {
            if (expanded) {
                expandListener.onExpand();
            } else {
                expandListener.onCollapse();
            }

        }
    }

    // Cuts the full text after maxLength + 1 characters and appends an ellipsis.
    private CharSequence ellipsize(CharSequence text) {
        CharSequence ret;
        // With maxLength 40, a 41-character text gives all 41 characters plus "...". A text of 40
        // characters or fewer, or null, is returned as is with collapsible false.
        if (fullText != null && fullText.length() > maxLength) {
            collapsible = true;
            ret = new SpannableStringBuilder(fullText, 0, maxLength + 1)
                    .append(ELLIPSIS);
        } else {
            collapsible = false;
            ret = fullText;
        }
        return ret;
    }

    /**
     * ImageSpan is not a ClickableSpan, so LinkTouchMethod finds these separately and calls
     * performClick on them.
     */
    protected static class ClickableImageSpan extends ImageSpan {

        interface OnSpanClickListener {
            void onSpanClick(View view, ClickableImageSpan imageSpan);
        }

        private OnSpanClickListener listener = null;

        public ClickableImageSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        public ClickableImageSpan(Context context, int resourceId, int verticalAlignment) {
            super(context, resourceId, verticalAlignment);
        }

        public ClickableImageSpan(Context context, Bitmap bitmap) {
            super(context, bitmap);
        }

        public ClickableImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
            super(context, bitmap, verticalAlignment);
        }

        public ClickableImageSpan(Context context, Uri uri) {
            super(context, uri);
        }

        public ClickableImageSpan(Context context, Uri uri, int verticalAlignment) {
            super(context, uri, verticalAlignment);
        }

        public ClickableImageSpan(Drawable drawable) {
            super(drawable);
        }

        public ClickableImageSpan(Drawable drawable, int verticalAlignment) {
            super(drawable, verticalAlignment);
        }

        public ClickableImageSpan(Drawable drawable, String source) {
            super(drawable, source);
        }

        public ClickableImageSpan(Drawable drawable, String source, int verticalAlignment) {
            super(drawable, source, verticalAlignment);
        }

        public void setSpanClickListener(OnSpanClickListener listener) {
            this.listener = listener;
        }

        public void performClick(View view) {
            if (listener != null) {
                listener.onSpanClick(view, this);
            }
        }
    }

    public interface OnExpandListener {
        void onExpand();

        void onCollapse();
    }

    /**
     * Set by LinkTouchMethod while super.onTouchEvent runs, and reset at the start of each event.
     */
    boolean spanTouched;
    // When set, the view only consumes touches that hit a span.
    boolean consumeSpanTouch = true;

    /**
     * Created on the first getInstance call and shared by every view that uses it.
     */
    public static class LinkTouchMethod extends LinkMovementMethod {
        static LinkTouchMethod sInstance;

        public static LinkTouchMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LinkTouchMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget,
                                    Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            boolean ret;
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Moves the touch point from view coordinates into layout coordinates: padding is
                // taken off and the scroll is added back.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                ClickableImageSpan[] imageLinks = buffer.getSpans(off, off, ClickableImageSpan.class);

                // When a text link and an image span share the offset, the text link wins. Only
                // the first span found is used.
                if (links.length != 0) {
                    // The click fires on UP. DOWN only highlights the span's range.
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(links[0]),
                                buffer.getSpanEnd(links[0]));
                    }
                    if (widget instanceof ExpandableTextView) {
                        ((ExpandableTextView) widget).spanTouched = true;
                    }
                    ret = true;
                } else if (imageLinks.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        imageLinks[0].performClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(imageLinks[0]),
                                buffer.getSpanEnd(imageLinks[0]));
                    }
                    if (widget instanceof ExpandableTextView) {
                        ((ExpandableTextView) widget).spanTouched = true;
                    }
                    ret = true;
                } else {
                    // No span was hit: the highlight is cleared and Touch may still scroll, but
                    // false is returned so the touch is not claimed.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    ret = false;
                }
            } else {
                // MOVE, CANCEL and other actions go straight to Touch for scrolling.
                ret = Touch.onTouchEvent(widget, buffer, event);
            }
            return ret;
        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public boolean hasFocus() {
        return false;
    }

    /**
     * Recomputes only on a real change and when there is text. An empty text is cut again by the
     * next setFullText anyway.
     */
    public void setMaxLength(int count) {
        if (maxLength != count) {
            maxLength = count;
            if (!TextUtils.isEmpty(fullText)) {
                shortText = ellipsize(fullText);
                updateDisplay();
            }
        }
    }

    public CharSequence getFullText() {
        return fullText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared first so the flag reflects only this event.
        spanTouched = false;
        boolean ret = super.onTouchEvent(event);
        // Touches that hit no span return false, so the parent view can handle them.
        if (consumeSpanTouch) {
            ret = spanTouched;
        }
        return ret;
    }

}
