/*
 * Shows HTML in a TextView. setHtml waits for a measured width if it needs one, then a worker
 * thread converts the markup with Html.fromHtml, loading each image synchronously and sizing it to
 * the screen. Images become ImageSpanEx spans wired to a listener that opens a photo view, either
 * by address or, for inline PNG data, through a temporary JPEG file. Each load gets a fresh
 * requestId, and only a task whose id still matches posts its result to the Handler that sets the
 * text. Touches go through a shared HtmlLinkMovementMethod, which sets consumeTouch so that
 * onTouchEvent returns true only for a down or up on an image span.
 */
package com.iflytek.elpmobile.marktool.ui.widget.htmlparse;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.widget.PhotoViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class HtmlTextView extends TextView {

    private final int requestCode = 1001;
    Context context;
    /**
     * These defaults hold until init replaces them with the display's pixel size; scaleDimension
     * reads both.
     */
    private int screenWidth = 720;
    private int screenHeight = 1280;
    /**
     * Holds the last non-empty HTML given to setHtml, which reload replays.
     */
    private String text;
    int layoutWidth = 720;
    private boolean htmlLoaded = false;

    /**
     * Holds the id of the newest load; a ConvertHtmlTask posts its result only while its own id
     * still equals this one.
     */
    String requestId;
    SpannableStringBuilder textBuilder;

    public HtmlTextView(Context context) {
        super(context);
        init();
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Set by HtmlLinkMovementMethod while super.onTouchEvent runs. It tells onTouchEvent whether
     * the touch hit an image span.
     */
    boolean consumeTouch = true;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is reset before super runs, so a touch the movement method leaves unmarked returns
        // false and passes on to parent views.
        consumeTouch = false;
        super.onTouchEvent(event);
        return consumeTouch ;
    }

    public void init() {
        context = getContext();
        // Adds 5 pixels between lines and keeps the spacing multiplier at 1.
        setLineSpacing(5f, 1f);
        // One movement method instance serves every HtmlTextView, so per-view state lives in
        // consumeTouch and not in the instance.
        setMovementMethod(HtmlLinkMovementMethod.sharedInstance());
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /**
                 * This listener runs before onTouchEvent, so consumeTouch still holds the previous
                 * touch here. Whether this touch is consumed is left to onTouchEvent's result.
                 */
                return false;
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        layoutWidth = screenWidth;
    }

    public void setHtml(final String html) {
        // Null or empty input returns early, so the current text stays on screen.
        if (html == null || TextUtils.isEmpty(html)) {
            return;
        }
        this.text = html;

        // If a width is already measured, the load starts now; otherwise it waits for the first
        // layout pass.
        if (getWidth() > 0){
            loadHtml(html);
        } else {
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Records the measured width, then removes the listener so later layout passes
                    // do not start another load.
                    layoutWidth = getWidth();
                    loadHtml(html);
                    ViewTreeObserver obs = getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    public void reload() {
        setHtml(text);
    }

    private void loadHtml(String html) {
        // A fresh id on each call makes any earlier task that is still running stale.
        requestId = UUID.randomUUID().toString();
        // Conversion runs off the calling thread because each image is fetched synchronously, and
        // a failed fetch sleeps 500 ms before it retries.
        Thread thread = new Thread(new ConvertHtmlTask(html, requestId));
        thread.start();
    }
    private class ConvertHtmlTask implements Runnable {

        String html;
        String requestId;

        ConvertHtmlTask(String html, String requestId) {
            this.html = html;
            this.requestId = requestId;
        }

        @Override
        public void run() {
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable drawable = loadDrawable(source, true);
                    if (drawable != null) {
                        // Null width and height send the drawable down the intrinsic-size branch
                        // of setDrawableBounds.
                        setDrawableBounds(drawable, null, null);
                    }
                    return drawable;
                }
            };
            Spanned spanned = Html.fromHtml(html, imageGetter, null);
            // fromHtml makes plain ImageSpans, which the movement method does not look for. Each
            // becomes an ImageSpanEx; an inline PNG gets no source, so a tap passes its drawable.
            SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
            for (ImageSpan span : builder.getSpans(0, builder.length(), ImageSpan.class)) {
                String source = span.getSource() != null && isBase64Image(span.getSource()) ? null : span.getSource();
                builder.setSpan(new ImageSpanEx(span.getDrawable(), source, ImageSpanEx.ImgAlign.Bottom, imageClickListener),
                        builder.getSpanStart(span), builder.getSpanEnd(span), builder.getSpanFlags(span));
                builder.removeSpan(span);
            }
            // Only the latest request may update the text
            if (TextUtils.equals(requestId, HtmlTextView.this.requestId)) {
                Message message = new Message();
                message.obj = builder;
                // The result goes to the handler so that setText runs on the handler's thread
                // rather than the worker thread.
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Built with the no-argument constructor, it handles messages on the looper of the thread that
     * creates the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setText((Spanned)msg.obj);
        }
    };

    /**
     * A tapped image opens in the photo view: by its address, or an inline one by its drawable.
     */
    ImageSpanEx.OnImageClickListener imageClickListener = new ImageSpanEx.OnImageClickListener() {
        @Override
        public void onImageClick(View widget, String imgSrc) {
            openPhotoView(imgSrc, false);
        }

        @Override
        public void onImageClick(View widget, Drawable drawable) {
            showDrawableImage(drawable);
        }
    };

    /**
     * When both width and height are given, each is parsed, falling back to the intrinsic size,
     * and then scaled. Otherwise the intrinsic size is scaled, unless the scaled width would
     * exceed the screen height in dp; in that case the unscaled size is kept. Example at 720x1280
     * px and density 2: the factor is 1.225 and the limit is 640, so a 200 px image becomes 245
     * wide, while a 600 px one would become 735 and so stays 600.
     */
    final void setDrawableBounds(Drawable drawable, String width, String height) {
        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
            int widthInt = parseIntOrDefault(width, drawable.getIntrinsicWidth());
            int heightInt = parseIntOrDefault(height, drawable.getIntrinsicHeight());
            drawable.setBounds(0, 0, scaleDimension(widthInt), scaleDimension(heightInt));
        } else {
            int widthInt = scaleDimension(drawable.getIntrinsicWidth());
            int heightInt = scaleDimension(drawable.getIntrinsicHeight());
            if (widthInt > getScreenHeightDp(context)){
                widthInt = drawable.getIntrinsicWidth();
                heightInt = drawable.getIntrinsicHeight();
            }
            drawable.setBounds(0, 0, widthInt, heightInt);
        }
    }
    /**
     * Converts the screen height in pixels to dp; setDrawableBounds uses it as an upper limit.
     */
    public static final int getScreenHeightDp(Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = metrics.heightPixels;
        return pxToDp(context, dp);
    }

    /**
     * Divides by the density and adds 0.5 before truncating, which rounds positive values to the
     * nearest integer: 1280 px at density 2 gives 640.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Returns null for a null or empty source. Inline PNG data is decoded directly. Anything else
     * goes through ImageLoader synchronously, and any exception counts as a failed load. When
     * retry is true, a failed load waits 500 ms and tries once more with retry false, so at most
     * two attempts are made.
     */
    private Drawable loadDrawable(String imgUrl, boolean retry) {
        Drawable drawable = null;
        if(imgUrl!=null&&imgUrl.length()!=0)
        {
            imgUrl = imgUrl.trim();
            Bitmap bitmap = null;
            if (isBase64Image(imgUrl)) {
                bitmap = decodeBase64Bitmap(imgUrl);
                if(bitmap!=null) {
                    drawable = new BitmapDrawable(getResources(), bitmap);
                }
            } else {
                try {
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .b(true)
                            .d(false)
                            .e(true).bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                    bitmap = imageLoader.loadImageSync(imgUrl, options);
                }catch(Exception e)
                {
                }
                if(bitmap!=null)
                {
                    drawable = new BitmapDrawable(getResources(), bitmap);
                }
                else
                {
                    if(retry)
                    {
                        try {
                            Thread.sleep(500);
                            drawable = loadDrawable(imgUrl, false);
                        } catch (InterruptedException e) {
                            // An interrupt during the wait skips the second attempt and leaves the
                            // result null.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return drawable;
    }
    private Bitmap decodeBase64Bitmap(String imgUrl) {
        Bitmap bitmap = null;
        if(imgUrl!=null&&imgUrl.length()!=0)
        {
            // Drops as many leading characters as the prefix has and decodes the rest;
            // decodeByteArray yields null when the bytes are not an image.
            String contentBase64String = imgUrl.substring("data:image/png;base64,".length());
            if(contentBase64String!=null&&contentBase64String.length()!=0)
            {
                byte[] content = Base64.decode(contentBase64String.getBytes(), Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
            }

        }
        return bitmap;
    }
    private boolean isBase64Image(String src) {

        // Matches the prefix anywhere in the string, and only for PNG data.
        return src.contains("data:image/png;base64,");
    }

    private int scaleDimension(float origin) {
        // Averages the screen's ratios to a 600x1024 reference; the product is then truncated
        // toward zero.
        float scaleRate = screenWidth / 600.0f + screenHeight / 1024.0f;
        return (int)(scaleRate / 2.0f * origin);
    }

    private int parseIntOrDefault(String value, int def) {
        int result;
        try {
            // Any failure, including a null or non-numeric value, yields def.
            result = Integer.parseInt(value);
        } catch (Exception e) {
            result = def;
        }
        return result;
    }

    private void openPhotoView(String url, Boolean ispng) {
        // A null or empty url opens nothing; otherwise the url goes to PhotoViewActivity.a along
        // with -1.
        if(!TextUtils.isEmpty(url))
        {
            PhotoViewActivity.a(context, url, -1);
        }
    }

    private void showDrawableImage(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // Inline images have no address, so the bitmap is written to a file and that path is
        // opened; the empty path returned when writing fails opens nothing.
        String imgPath = saveDrawableToFile(drawable);
        if (!TextUtils.isEmpty(imgPath)){
            openPhotoView(imgPath, false);
        }

    }


    private String saveDrawableToFile(Drawable drawable){
        // The drawable must be a BitmapDrawable, as loadDrawable builds; any other type throws
        // ClassCastException here.
        BitmapDrawable bDrawable = (BitmapDrawable)drawable;
        FileOutputStream outStream = null;
        File file = null;
        String path = "";
        try {
            // The same file name is reused, so each save overwrites the previous image, written as
            // a quality-100 JPEG.
            file = new File( AppInfo.getAppTempPath() + File.separator + "table_temp.jpg");
            outStream = new FileOutputStream(file);
            bDrawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();

            path = file.getPath();
        }catch(IOException ioe)
        {
            ioe.printStackTrace();
        }
        return path;
    }

    /**
     * Subclass of LinkMovementMethod that authorises touch events for ImageSpans.
     */
    public static class HtmlLinkMovementMethod extends LinkMovementMethod {


        private static HtmlLinkMovementMethod instance;

        /**
         * The instance is created on first use and then shared.
         */
        public static HtmlLinkMovementMethod sharedInstance()
        {
            if(instance == null)
                instance = new HtmlLinkMovementMethod();
            return instance;
        }
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            // Only down and up are examined; every other action clears consumeTouch and returns
            // false.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates by removing the padding and
                // adding the scroll offset, then finds the line and character offset under the
                // touch.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ImageSpanEx[] imageSpans =
                        buffer.getSpans(off, off, ImageSpanEx.class);
                if (widget instanceof  HtmlTextView) {
                    ((HtmlTextView)widget).consumeTouch = true;
                }
                // On an image span, up fires its click and down selects the span; either way the
                // touch is consumed.
                if (imageSpans.length != 0) {
                    Log.i("test","imageSpans.length ");
                    if (action == MotionEvent.ACTION_UP) {

                        imageSpans[0].notifyClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(imageSpans[0]),
                                buffer.getSpanEnd(imageSpans[0]));
                    }

                    if (widget instanceof  HtmlTextView) {
                        ((HtmlTextView)widget).consumeTouch = true;
                    }
                    return true;
                } else {
                    // Off an image, the selection is cleared and LinkMovementMethod still handles
                    // links, but the touch is reported as not consumed.
                    if (widget instanceof  HtmlTextView) {
                        ((HtmlTextView)widget).consumeTouch = false;
                    }
                    Selection.removeSelection(buffer);
                    super.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }

            if (widget instanceof  HtmlTextView) {
                ((HtmlTextView)widget).consumeTouch = false;
            }
            return false;
        }
    }
}
