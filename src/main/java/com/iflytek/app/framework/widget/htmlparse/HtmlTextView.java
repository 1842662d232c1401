/*
 * TextView that shows HTML through HtmlLoader and opens image spans on tap. Construction
 * initializes HtmlLoader on first use and installs the shared LinkMovementMethodEx. setHtml loads
 * at once when the view already has a width; otherwise it waits for the first layout pass.
 * onTouchEvent and the movement method share touchHandled: onTouchEvent clears it, the movement
 * method sets it only for a down or up on an ImageSpanEx, and onTouchEvent returns it.
 */
package com.iflytek.app.framework.widget.htmlparse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.elpmobile.marktool.ui.widget.PhotoViewActivity;
import com.iflytek.app.framework.widget.htmlparse.config.FormulaDisplayOptions;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.ImageSpanEx;

@SuppressLint("AppCompatCustomView")
public class HtmlTextView extends TextView {

    /**
     * Last nonempty HTML passed to setHtml; reload and the deferred layout callback both load this
     * value.
     */
    public String htmlSource;
    /**
     * 布局宽度
     */
    public int layoutWidth = 0;
    private boolean frozen = false;
    private boolean touchHandled = true;
    private Context context;

    private int indent = 0; //缩进
    private float indentRatio = 4.3f;   //缩进比例
    private float lineSpacingMultiplier = 1f; //行距倍数
    private OnImgZoomInListener imgZoomInListener;
    private boolean zoomEnabled = false;

    public HtmlTextView(Context context) {
        super(context);
        init();
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Takes effect on the next load, when HtmlLoader hands these values to the parse task.
     */
    public void setIndent(int indent, float indentRatio) {
        this.indent = indent;
        this.indentRatio = indentRatio;
    }

    public int getIndent() {
        return indent;
    }

    public float getIndentRatio() {
        return indentRatio;
    }

    public float getLineSpacingMultiplier() {
        return lineSpacingMultiplier;
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setOnImgZoomInListener(OnImgZoomInListener listener) {
        imgZoomInListener = listener;
    }

    public void setHtml(final String content) {
        // Empty content clears the text but leaves htmlSource unchanged, so reload would bring
        // back the previous HTML.
        if (TextUtils.isEmpty(content)) {
            setText("");
            return;
        }
        this.htmlSource = content;
        if (getWidth() > 0) {
            // Recorded only on the first load that has a width, and never reset.
            if (layoutWidth == 0) {
                layoutWidth = getMeasuredWidth();
            }
            HtmlLoader.getInstance().load(content, HtmlTextView.this);
        } else {
            // Before the first layout the width is 0, so loading waits for the next global layout
            // pass.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once so it fires a single time; if the width is still 0 then,
                    // nothing loads until setHtml or reload runs again.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (layoutWidth == 0 && getMeasuredWidth() > 0) {
                        // Reads htmlSource at this point rather than the captured content, so
                        // repeated setHtml calls before layout all load the latest HTML.
                        HtmlLoader.getInstance().load(htmlSource, HtmlTextView.this);
                    }
                }
            });
        }
    }

    public void reload() {
        HtmlLoader.getInstance().load(htmlSource, HtmlTextView.this);
    }

    /**
     * Any value set here is overwritten at the start of the next onTouchEvent.
     */
    public void setTouchHandled(boolean touch) {
        touchHandled = touch;
    }

    /**
     * Returns touchHandled as LinkMovementMethodEx left it and drops TextView's own result.
     * Returning false for a down makes Android send the rest of that gesture elsewhere, so the
     * view keeps a tap only when its down lands on an image span.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchHandled = false;
        super.onTouchEvent(event);
        return touchHandled;
    }

    public void init() {
        context = getContext();
        // Runs from both constructors; the first HtmlTextView built sets the loader's formula
        // color from its own text color and the screen density, and later views reuse those
        // options.
        if (!HtmlLoader.getInstance().isInitialized()) {
            HtmlLoader.getInstance().initWithFormulaOptions(context, new FormulaDisplayOptions(getCurrentTextColor(), OSUtils.getDensity()));
        }
        setHighlightColor(Color.TRANSPARENT);
        // Runs after the super constructor has read XML attributes, so it replaces any line
        // spacing set there with 5 extra pixels per line.
        setLineSpacing(5, 1f);
        setMovementMethod(LinkMovementMethodEx.getInstance());
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    public void openImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // Starts PhotoViewActivity with the URL under "img" and a true "cache" flag; the casts
        // below need the view's context to be an Activity.
        Intent intent = new Intent(getContext(), PhotoViewActivity.class);
        intent.putExtra("img", imgUrl);
        intent.putExtra("cache", true);
        ((Activity) getContext()).startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.zoomin, 0);
    }

    public void zoomIn(Drawable drawable) {
        if (drawable != null && imgZoomInListener != null) {
            imgZoomInListener.onDrawableZoomIn(drawable);
        }
    }

    public void freeze() {
        frozen = true;
    }

    public interface OnImgZoomInListener {
        void onImgZoomIn(String imgUrl);

        void onDrawableZoomIn(Drawable drawable);
    }

    /**
     * Shared movement method that opens or selects image spans on press and hands other presses to
     * LinkMovementMethod.
     */
    public static class LinkMovementMethodEx extends LinkMovementMethod {
        private static LinkMovementMethodEx sInstance;

        public static LinkMovementMethodEx getInstance() {
            if (sInstance == null)
                sInstance = new LinkMovementMethodEx();
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            boolean ret = false;
            if (widget instanceof HtmlTextView) {
                ((HtmlTextView) widget).touchHandled = false;
            }
            {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Maps the touch from view coordinates into layout coordinates by removing
                    // padding and adding the scroll offset.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    // The offset is the character nearest to x on that line, so a tap just beside
                    // an image can still resolve to its span.
                    int off = layout.getOffsetForHorizontal(line, x);

                    ImageSpanEx[] link = buffer.getSpans(off, off, ImageSpanEx.class);

                    if (widget instanceof HtmlTextView) {
                        ((HtmlTextView) widget).touchHandled = true;
                    }
                    if (link.length != 0) {
                        // Up opens the image through the span; down only selects it, so the action
                        // happens on release.
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        } else if (action == MotionEvent.ACTION_DOWN) {
                            Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                        }
                        ret = true;
                        if (widget instanceof HtmlTextView) {
                            ((HtmlTextView) widget).touchHandled = true;
                        }
                    } else {
                        // A down or up away from an image leaves the flag false, so the view
                        // reports the event as not consumed, while LinkMovementMethod still sees
                        // it for ordinary links.
                        if (widget instanceof HtmlTextView) {
                            ((HtmlTextView) widget).touchHandled = false;
                        }
                        Selection.removeSelection(buffer);
                        super.onTouchEvent(widget, buffer, event);
                    }
                } else if (widget instanceof HtmlTextView) {
                    ((HtmlTextView) widget).touchHandled = false;
                }
            }
            return ret;
        }

    }

}
