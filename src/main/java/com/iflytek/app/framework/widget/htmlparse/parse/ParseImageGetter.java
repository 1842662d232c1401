/*
 * Supplies images and tables to the HTML converter for one HtmlParseTask. For an img element,
 * getImageSpan first stores the text built so far as the task's fallback and posts the fallback
 * runnable to the config handler. It then gets a drawable, sizes it and wraps it in a
 * ClickableImageSpan. The drawable is rendered LaTeX when images are shown and data-latex is set;
 * otherwise it is the image loaded from src. Tables are rendered by TableLayout into one drawable,
 * wrapped in a span that zooms on tap. The class reads the task's showImages, spacing, viewWidth
 * and viewRef fields, and clears cacheEnabled when an image cannot be obtained.
 */
package com.iflytek.app.framework.widget.htmlparse.parse;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.utils.DensityUtils;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.htmlparse.config.HtmlDefaults;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.FormulaSpan;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.ImageSpanEx;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.TableInfo;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.TableLayout;

import org.xml.sax.Attributes;

class ParseImageGetter implements HtmlSax.ImageGetter {

    final HtmlParseTask parseTask;

    ParseImageGetter(final HtmlParseTask parseTask) {

        this.parseTask = parseTask;
    }

    private Drawable getDrawable(Attributes attributes) {
        Drawable drawable = null;
        final String latex = attributes.getValue("", "data-latex");
        final String strWidth = attributes.getValue("", "width");
        final String strHeight = attributes.getValue("", "height");
        boolean isLatex = false;
        final String src = attributes.getValue("", "src");
        // When showImages is false, LaTeX is never rendered, but src is still loaded below.
        if (parseTask.showImages) {
            if (!TextUtils.isEmpty(latex)){
                drawable = parseTask.renderLatex(latex);
                if (drawable != null) {
                    isLatex = true;
                }
            }
        }

        // Also reached when LaTeX rendering returns null, so a formula element falls back to its
        // src image.
        if (drawable == null) {
            drawable = parseTask.loadImage(src);
        }
        if (drawable == null) {
            // A missing image clears cacheEnabled on the task, and null is returned with no bounds
            // set.
            parseTask.cacheEnabled = false;
        } else {
            setDrawableBounds(drawable, strWidth, strHeight, isLatex);
        }
        return drawable;
    }

    /**
     * Parses an HTML size such as "20px". When a unitScales key is found after at least one
     * character, the text before it is parsed as an int and multiplied by that key's scale, so
     * "20px" gives 20 * unitScales.get("px"), truncated. The first matching key in map iteration
     * order wins. With no unit, the whole text is parsed. Any failure, such as "1.5em" or a
     * non-numeric value, returns oldSize.
     */
    private int getSize(String text, int oldSize) {
        int result = oldSize;
        try {
        	for(String key : HtmlParseTask.unitScales.keySet()) {
            	// Uses > 0 rather than >= 0, so a key at the very start of the text, with no
            	// number before it, is not taken as a unit.
            	if(text.indexOf(key) > 0) {
            		float sizeBase = Integer.parseInt(text.substring(0, text.indexOf(key)));
            		result = (int)(sizeBase * HtmlParseTask.unitScales.get(key));
            		Log.i("Fly", "" + result);
            		return result;
            	}
            }
            Log.i("Fly", text);
            result = Integer.parseInt(text);
        } catch (Exception ne) {
            result = oldSize;
        }
        return result;
    }

    /**
     * LaTeX drawables keep their intrinsic pixel size. Other images are converted from dp and
     * enlarged by DEFAULT_IMAGE_SCALE, using the width and height attributes only when both are
     * present and the intrinsic size otherwise. Every result is then capped to the view width.
     */
    public void setDrawableBounds(Drawable drawable, String strWidth, String strHeight, boolean isLatex) {
        int width, height;
        if (isLatex) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
            Logger.e("latex", "width::" + width + ", height::" + height);
        } else {
            if (TextUtils.isEmpty(strWidth) || TextUtils.isEmpty(strHeight)) {
                width = (int) (OSUtils.dipToPx(drawable.getIntrinsicWidth()) * HtmlDefaults.DEFAULT_IMAGE_SCALE);
                height = (int) (OSUtils.dipToPx(drawable.getIntrinsicHeight()) * HtmlDefaults.DEFAULT_IMAGE_SCALE);
            } else {
                // Here the scale is applied to the parsed attribute value before dipToPx; an
                // unparsable value falls back to the intrinsic size.
                width = OSUtils.dipToPx(getSize(strWidth, drawable.getIntrinsicWidth()) * HtmlDefaults.DEFAULT_IMAGE_SCALE);
                height = OSUtils.dipToPx(getSize(strHeight, drawable.getIntrinsicHeight()) * HtmlDefaults.DEFAULT_IMAGE_SCALE);
            }

            // Narrow images are sized again from the intrinsic size by lineSpacingMultiplier. This
            // branch reads viewRef.get(); the width cap is skipped once the view is gone.
            if (parseTask.spacingType > 0 && width < parseTask.spacingType && parseTask.lineSpacingMultiplier > 0) {
                width = (int) (OSUtils.dipToPx(drawable.getIntrinsicWidth()) * parseTask.lineSpacingMultiplier);
                height = (int) (OSUtils.dipToPx(drawable.getIntrinsicHeight()) * parseTask.lineSpacingMultiplier);
                Logger.e("!latex", "width::" + width + ", height::" + height);
                final View view = parseTask.viewRef.get();
                if (view != null && width > OSUtils.getLimitedWidth() - DensityUtils.scaleValue(view.getContext(), view.getContext().getResources().getDimensionPixelOffset(R.dimen.px40))) {
                    width = OSUtils.getLimitedWidth() - DensityUtils.scaleValue(view.getContext(), view.getContext().getResources().getDimensionPixelOffset(R.dimen.px40));
                    // Height follows the capped width at the drawable's intrinsic aspect ratio,
                    // computed in double before truncation.
                    height = (int) (width * 1.0 / OSUtils.dipToPx(drawable.getIntrinsicWidth()) * OSUtils.dipToPx(drawable.getIntrinsicHeight()));
                }
            }
        }

        // 超过控件宽度时按比例缩小
        if (width > parseTask.viewWidth && parseTask.viewWidth != 0) {
            // Both sides use one ratio: with viewWidth 600 and an 800 by 400 image, scale is 0.75
            // and the bounds become 600 by 300. A viewWidth of 0 skips the cap.
            float scale = (float) parseTask.viewWidth / width;
            width = (int) (width * scale);
            height = (int) (height * scale);
            Logger.e("latex", "mViewWidth::" + parseTask.viewWidth + ",width2::" + width + ", height2::" + height);
        }
        drawable.setBounds(0, 0, width, height);
    }

    /**
     * Returns null when the table has nothing visible, when there is no view, or when rendering at
     * viewWidth yields no drawable; otherwise the span gets an empty source string.
     */
    public FormulaSpan getTableImg(final TableInfo tableInfo) {
        if (!TableLayout.hasVisibleContent(tableInfo) || parseTask.getView() == null) {
            return null;
        }

        TableLayout tableLayout = new TableLayout(parseTask.getView(), tableInfo);
        final Drawable drawable = tableLayout.renderToDrawable(parseTask.viewWidth);
        if (drawable != null) {
            return new ImageSpanEx(drawable, "");
        } else {
            return null;
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returns null for any source; this getter obtains drawables from tag attributes instead.
        return null;
    }

    @Override
    public ImageSpanEx getImageSpan(SpannableStringBuilder spannableStringBuilder, Attributes attributes) {
        // The builder passed in is the text converted so far. It is stored, and the fallback
        // runnable is posted, before the drawable is fetched below.
        parseTask.fallbackResult = spannableStringBuilder;
        parseTask.config.handler.post(parseTask.showFallbackRunnable);
        final Drawable drawable = this.getDrawable(attributes);
        ImageSpanEx imageSpanEx = null;
        if (drawable != null) {
            final String srcBase64 = attributes.getValue("", "data-latex");
            String align = attributes.getValue("", "align");
            // Bottom is the default and is also used for absmiddle and for any unknown or missing
            // align value; only middle and top change it.
            ImageSpanEx.ImgAlign imgAlign = ImageSpanEx.ImgAlign.Bottom;
            if (align != null && align.equals("middle")) {
                imgAlign = ImageSpanEx.ImgAlign.Middle;
            } else if (align != null && align.equals("absmiddle")) {
                imgAlign = ImageSpanEx.ImgAlign.Bottom;
            } else if (align != null && align.equals("top")) {
                imgAlign = ImageSpanEx.ImgAlign.Top;
            }

            // The span is given an empty source string, not the src attribute.
            imageSpanEx = new ClickableImageSpan(drawable, "", imgAlign, new ImageClickListener());
            // Tap-to-zoom is only enabled when the referenced view allows zoom, and only for images
            // without data-latex.
            if (parseTask.viewRef.get() != null && parseTask.viewRef.get().isZoomEnabled()) {

                if (TextUtils.isEmpty(srcBase64)) {
                    imageSpanEx.setmIsClickImg(true);
                }

            }

        }
        // Null when no drawable could be obtained.
        return imageSpanEx;
    }

    @Override
    public Drawable getTableDrawable(Attributes attributes) {
        // Uses the same LaTeX-or-src lookup and sizing as img elements.
        return this.getDrawable(attributes);
    }

    @Override
    public FormulaSpan tableToImageSpan(TableInfo tableInfo) {
        if (parseTask.getView() == null) {
            return null;
        }
        // The cast holds because getTableImg returns only an ImageSpanEx or null.
        ImageSpanEx imageSpanEx = (ImageSpanEx) getTableImg(tableInfo);
        if (imageSpanEx != null) {
            // Replaces the span's click listener so that a tap zooms the rendered table in the
            // HtmlTextView.
            imageSpanEx.setOnImgClickListener(new TableImageClickListener());
        }
        return imageSpanEx;
    }
}
