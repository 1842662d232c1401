/*
 * Parses an HTML string on a worker thread into a SpannableStringBuilder and shows it in an
 * HtmlTextView that is held only by a weak reference. run takes the lock the host returns for this
 * source, then either reuses a non-blank cached result or calls parseHtml, which builds spans
 * through HtmlSax and FormulaParser, stores them in config.spannableCache and posts applyResult to
 * config.handler. loadImage and renderLatex turn image sources and LaTeX text into drawables, and
 * a failed image load clears cacheEnabled. applyResult and applyFallback write to the view only
 * when host.isTextChanged returns false for it and cacheKey.
 */
package com.iflytek.app.framework.widget.htmlparse.parse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.htmlparse.FormulaParser;
import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.app.framework.widget.htmlparse.config.HtmlParseConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.scilab.forge.jlatexmath.core.Insets;
import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.scilab.forge.jlatexmath.core.TeXFormula;
import org.scilab.forge.jlatexmath.core.TeXIcon;

/**
 * <br>
 * 子线程解析html标签，并将image通过{@link ImageSpan}<br>
 * 添加到{@link TextView}<br>
 *
 */
@SuppressWarnings("all")
public class HtmlParseTask implements Runnable
{
    /**
     * How long run waits for the lock; if the wait runs out, the task ends without parsing or
     * posting anything.
     */
    private final static int LOCK_TIMEOUT_SECONDS = 5;
    /**
     * Shared by every loadImage call: memory and disk caching, RGB_565 decoding, and a
     * pre-processor that redraws any other bitmap config into RGB_565.
     */
    private static final DisplayImageOptions IMAGE_OPTIONS;
    /**
     * Maps a unit suffix to a multiplier: em and ex count as 16, the pixel spellings and pt as 1,
     * and sp follows the device density scale.
     */
    static Map<String, Float> unitScales = new HashMap<String, Float>();

    /**
     * Starts true. loadImage turns it off when an image cannot be produced, and parseHtml reads it
     * only after HtmlSax.fromHtml returns, so a failure before that check keeps the result out of
     * spannableCache.
     */
    boolean cacheEnabled = true;
    boolean showImages = true;
    int spacingType = 0;
    float lineSpacingMultiplier = 1.3f;
    /**
     * Content width taken once, in the constructor: measured width minus left and right padding,
     * e.g. 1080 - 24 - 24 = 1032; it is zero or negative if the view had not been measured yet.
     */
    final int viewWidth;

    static
    {
        IMAGE_OPTIONS = createDisplayOptions(new BitmapProcessor()
        {
            @Override
            public Bitmap process(Bitmap bmp)
            {
                return convertToRgb565(bmp);
            }
        });
        unitScales.put("em", 16.0f);
        unitScales.put("ex", 16.0f);
        unitScales.put("px", 1.0f);
        unitScales.put("pix", 1.0f);
        unitScales.put("pixel", 1.0f);
        unitScales.put("pt", 1.0f);
        unitScales.put("sp", OSUtils.getDensityScale());
    }

    HtmlParseConfiguration config;
    private ReentrantLock lock = null;
    private String htmlSource = null;
    private String cacheKey = null;
    private HtmlTaskExecutor host = null;
    /**
     * Weak, so a queued task does not keep the view alive; getView returns null once the view is
     * collected.
     */
    WeakReference<HtmlTextView> viewRef = null;
    private SpannableStringBuilder result = null;
    /**
     * applyFallback shows this only while result is still null; applyResult clears it whether or
     * not the result was applied.
     */
    SpannableStringBuilder fallbackResult = null;

    /**
     * widget must be non-null, because its size is read here.
     */
    public HtmlParseTask(String source, String cacheKey, HtmlTextView widget, HtmlTaskExecutor host, HtmlParseConfiguration config, boolean showImages)
    {
        htmlSource = source;
        this.cacheKey = cacheKey;
        viewWidth = widget.getMeasuredWidth() - widget.getPaddingLeft() - widget.getPaddingRight();
        viewRef = new WeakReference<HtmlTextView>(widget);
        this.host = host;//真正的执行HtmlTask的对象
        this.config = config;
        this.showImages = showImages;
    }

    public void setSpacing(int spacingType, float multiplier)
    {
        this.spacingType = spacingType;
        lineSpacingMultiplier = multiplier;
    }


    /**
     * Runs on the worker thread while run holds the lock; result may be null if HtmlSax returns
     * nothing.
     */
    private void parseHtml()
    {
        //根据html string 生成相应tag的对应操作
        result = HtmlSax.fromHtml(htmlSource, new ParseImageGetter(this), null);

        if (result != null) {
            // FormulaParser works on the finished spans, so it runs only when HtmlSax produced a
            // result.
            result = FormulaParser.parseFormulas(getView(), result);
        }
        // cacheEnabled must be read after the parse, because image loading during the parse can
        // clear it.
        if (cacheEnabled)
        {
            config.spannableCache.put(cacheKey, result);
        }
        // setText has to happen on the handler's thread, not on this worker, so the result is
        // posted instead of applied here.
        config.handler.post(showResultRunnable);

    }


    /**
     * Kept as a field, so every post of the result reuses one instance.
     */
    private Runnable showResultRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            applyResult();
        }
    };

    Runnable showFallbackRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            applyFallback();
        }
    };

    /**
     * Tasks given the same lock run one after another, so a later task can find the first one's
     * cached result instead of parsing again.
     */
    @Override
    public void run()
    {
        lock = host.getLock(htmlSource);
        try
        {
            // If the lock is not free within LOCK_TIMEOUT_SECONDS, nothing is cached or posted for
            // this task.
            if (lock.tryLock(LOCK_TIMEOUT_SECONDS, TimeUnit.SECONDS))
            {
                try
                {
                    SpannableStringBuilder cachedResult = config.spannableCache.get(cacheKey);
                    // A blank cached value counts as a miss: a cached "  \n" trims to empty, so
                    // the HTML is parsed again.
                    if (cachedResult != null && !TextUtils.isEmpty(cachedResult.toString().trim()))
                    {
                        result = cachedResult;
                        config.handler.post(showResultRunnable);
                    }
                    else
                    {
                        parseHtml();
                    }
                }
                catch (Exception e)
                {
                    // Any failure is only logged; the finally block still releases the lock, and
                    // no result is posted.
                    Logger.e("html", "run exception::" + e.getMessage());
                }
                finally
                {
                    lock.unlock();
                }
            }
        }
        catch (InterruptedException e)
        {
            Logger.e("task", "msg::" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * if the associated {@link HtmlTextView} changed during running task,
     * it may invalidate the Runnable.
     *
     * @return
     */
    private boolean isTaskStale()
    {
        // The view may be null here; host.isTextChanged gets it as is, together with cacheKey.
        HtmlTextView htmlTextView = getView();
        return host.isTextChanged(htmlTextView, cacheKey);
    }

    final HtmlTextView getView()
    {
        HtmlTextView htmlTextView = null;
        if (viewRef != null && viewRef.get() != null)
            htmlTextView = viewRef.get();
        return htmlTextView;
    }

    /**
     * Applies result only when the task is not stale; the finally block calls removeTextHash even
     * if the view is gone or setText throws.
     */
    final void applyResult()
    {
        if (!isTaskStale() && result != null)
        {
            HtmlTextView htmlTextView = getView();
            try
            {
                if (htmlTextView != null)
                {
                    htmlTextView.setText(result);
                    htmlTextView.postInvalidate();
                }
            }
            catch (Exception e)
            {
            }
            finally
            {
                host.removeTextHash(htmlTextView);

            }
        }

        // Dropping the fallback here means a later applyFallback finds nothing to show.
        if (fallbackResult != null)
        {
            fallbackResult = null;
        }
    }


    final void applyFallback()
    {
        // The fallback is shown only before any real result exists, so it never replaces parsed
        // content.
        if (!isTaskStale() && fallbackResult != null && result == null)
        {
            try
            {
                HtmlTextView htmlTextView = getView();
                if (htmlTextView != null)
                {
                    htmlTextView.setText(fallbackResult);
                    htmlTextView.postInvalidate();
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Returns null when decoding or rendering fails, or when the bitmap would be larger than 300
     * KB.
     */
    Drawable renderLatex(String formula)
    {
        BitmapDrawable drawable = null;
        try
        {
            // The formula arrives URL-encoded: '+' becomes a space and %XX sequences become UTF-8
            // characters.
            formula = URLDecoder.decode(formula, "UTF-8");

            TeXFormula texFormula = TeXFormula.getPartialTeXFormula(formula);
            TeXIcon icon
                    = texFormula.new TeXIconBuilder()
                    .setStyle(0)
                    .setSize(getTextPaint().getTextSize() / getTextPaint().density)
                    .setWidth(9, getTextPaint().getTextSize() / getTextPaint().density, 0)
                    .setIsMaxWidth(true)
                    .setInterLineSpacing(9, AjLatexMath.getLeading(getTextPaint().getTextSize() / getTextPaint().density))
                    .build();
            // The 5-unit insets on every side add to the icon size measured below.
            icon.setInsets(new Insets(5, 5, 5, 5));
            Logger.e("latex", "latex size::w::" + icon.getIconWidth() + ", h::" + icon.getIconHeight());
            // ARGB_4444 takes 2 bytes per pixel, so 400x300 gives 234 KB and is drawn, while
            // 800x400 gives 625 KB and is skipped.
            int kb = icon.getIconWidth() * icon.getIconHeight() * 2 / 1024;
            if (kb > 300)
            {
                Logger.e("latex", "latex bitmap is too big::" + icon.getIconWidth() * icon.getIconHeight() * 2 / 1024 + "kb");
            }
            else
            {
                Bitmap image =
                        Bitmap.createBitmap(
                                icon.getIconWidth(),
                                icon.getIconHeight(),
                                Bitmap.Config.ARGB_4444);

                Canvas canvas = new Canvas(image);
                // The background stays transparent, so only the glyphs cover the text behind the
                // span.
                canvas.drawColor(Color.TRANSPARENT);
                icon.paintIcon(canvas, 0, 0);
                drawable = toDrawable(image);
            }

        }
        catch (UnsupportedEncodingException e)
        {
            Logger.e("latex", "latex decode error::" + e.getMessage());
            e.printStackTrace();
        }
        catch (Exception e)
        {
            Logger.e("latex", "exceptione error::" + e.getMessage());
        }

        return drawable;
    }

    /**
     * A null or empty source gives null and leaves cacheEnabled as it is.
     */
    Drawable loadImage(String source)
    {
        if (source == null || source.length() == 0)
        {
            return null;
        }
        source = source.trim();
        // Inline PNG data is decoded here, with no ImageLoader call; caching stays on only if a
        // drawable came out of it.
        if (isBase64Png(source))
        {
            Bitmap image = decodeBase64Png(source);
            BitmapDrawable pngDrawable = toDrawable(image);
            cacheEnabled = cacheEnabled && pngDrawable != null;
            return pngDrawable;
        }
        Drawable drawable = null;
        Bitmap bitmap = null;
        try
        {
            // Returning here still runs the finally block, and with bitmap null that turns caching
            // off.
            if (getView() == null)
            {
                return null;
            }
            // A blocking load, which is acceptable only because this runs on the worker thread.
            bitmap = ImageLoader.getInstance().loadImageSync(source, IMAGE_OPTIONS);
        }
        catch (OutOfMemoryError e)
        {
            Logger.log("htmlparse", e.getMessage());
            cacheEnabled = false;
        }
        catch (Exception e)
        {
            cacheEnabled = false;
            Logger.log("htmlparse", "catch::source::" + source + ",e::" + e.getMessage());
        }
        finally
        {
            // Every path that ends with no bitmap turns caching off; the cacheEnabled check keeps
            // an earlier failure from being logged twice.
            if (bitmap == null && cacheEnabled)
            {
                Logger.log("htmlparse", "bitmap==null,source::" + source);
                cacheEnabled = false;
            }
        }
        drawable = toDrawable(bitmap);

        return drawable;
    }

    /**
     * Null if either the view has been collected or the bitmap is null; the view supplies the
     * Resources for density.
     */
    private BitmapDrawable toDrawable(Bitmap bitmap)
    {
        HtmlTextView textView = getView();
        if (textView != null && bitmap != null)
        {
            return new BitmapDrawable(textView.getResources(), bitmap);
        }
        return null;
    }

    /**
     * Cuts off as many leading characters as the data-URI prefix has and Base64-decodes the rest
     * into a bitmap; an empty payload gives null.
     */
    private Bitmap decodeBase64Png(String source)
    {
        if (source == null || source.length() == 0)
        {
            return null;
        }
        String key = "data:image/png;base64,";
        source = source.substring(key.length());

        if (source == null || source.length() == 0)
        {
            return null;
        }
        byte[] bytes = Base64.decode(source.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private boolean isBase64Png(String source)
    {
        String key = "data:image/png;base64,";
        return source.contains(key);
    }

    /**
     * Needs the view to still be alive; renderLatex reads text size and density from this paint.
     */
    public TextPaint getTextPaint()
    {
        return getView().getPaint();
    }

    private static DisplayImageOptions createDisplayOptions(BitmapProcessor preProcessor)
    {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .preProcessor(preProcessor)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .showImageOnLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * Same settings as createDisplayOptions, but with memory and disk caching both off.
     */
    private static DisplayImageOptions createNoCacheOptions(BitmapProcessor preProcessor)
    {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .preProcessor(preProcessor)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .showImageOnLoading(0)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * convert the bitmap to RGB_565 config to reduce the memory<br>
     *
     * @param bitmap
     * @return
     */
    public static Bitmap convertToRgb565(Bitmap bitmap)
    {
        // A null bitmap is passed through unchanged.
        if (bitmap == null)
        {
            return bitmap;
        }
        // A bitmap that is already RGB_565 is returned as is, with no copy.
        if (bitmap.getConfig() != Bitmap.Config.RGB_565)
        {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            Rect srcRect = new Rect(0, 0, width, height);
            Rect dstRect = new Rect(0, 0, width, height);
            Bitmap rgb565Bitmap = null;
            try
            {
                // A zero-sized bitmap is not copied and is returned in its original config.
                if (srcRect.width() > 0 && srcRect.height() > 0)
                {
                    rgb565Bitmap = Bitmap.createBitmap(srcRect.width(), srcRect.height(), Bitmap.Config.RGB_565);
                }
            }
            catch (OutOfMemoryError e)
            {
                rgb565Bitmap = null;
                System.gc();
            }
            if (rgb565Bitmap != null)
            {
                Canvas canvas = new Canvas(rgb565Bitmap);
                // RGB_565 has no alpha, so the white fill becomes the colour of every transparent
                // pixel.
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                // After a conversion the input bitmap is recycled, so callers must use only the
                // returned one.
                bitmap.recycle();
                bitmap = rgb565Bitmap;
            }
        }
        return bitmap;
    }
}
