/*
 * Turns touch samples into round-dab ink strokes on a tiled bitmap canvas, and also offers an
 * eraser, a rectangle eraser and a fading laser mode, chosen by HandWriteConfig fields.
 * handleMotionEvent converts each event into TouchPoints and feeds BrushesPlotter, whose
 * SpotFilter calls back into plot, where SmoothStroker draws circles onto mTiledCanvas and the
 * view is invalidated. onDraw builds the tiled canvas lazily at the canvas size and starts an
 * asynchronous thumbnail load from the record folder. A Handler drives two timed jobs: the laser
 * fade loop on message 1 and, when tail mode is on, cropping the finished stroke from a snapshot
 * bitmap for a listener before clearing the record. mTiledCanvas, mTailBitmap and mTempBitmap are
 * the shared surfaces, and most operations commit the current stroke before they read or replace
 * canvas contents.
 */
package com.iflytek.lib.tool.handwrite;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.lib.tool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Touch coordinates are divided by mScale before drawing, so stroke data is in canvas pixels,
 * while onDraw scales back up by mScale.
 */
public class HandWriter extends View {
    public static final boolean ENABLE_SHADOW = true;
    public static final boolean ENABLE_SMOOTH = true;
    public static final boolean ENABLE_DEBUG = false;
    public static final boolean ENABLE_CACHE = true;
    public static final int MAX_HISTORY = 10;
    public static final boolean ENABLE_PRESSURE = true;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_DEFAULT = MODE_NORMAL;
    static final String TAG = "Slate";
    /**
     * These what codes sit well above 1, the code used for laser fade ticks, so the three kinds of
     * message never collide.
     */
    private static final int MSG_COMMIT_STROKE = 64 * 1024 + 1;
    private static final int MSG_CLEAR_TAIL = 64 * 1024 + 2;
    private static final float MIN_STROKE_RADIUS = 4f;
    private static final int MAX_BRUSH_LEVEL = 6;
    private static final float SPOT_FILTER_A = 0.65f;
    private static final float SPOT_FILTER_B = 0.9f;
    /**
     * Shared by every instance; drawImage uses it to draw a scaled bitmap into the canvas with
     * filtering.
     */
    private static Paint sBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    /**
     * Two-thread pool shared by all instances; thumbnail loads run here, so at most two load at
     * once.
     */
    public static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);
    /**
     * Static, so every instance writes under the same session folder; see getRecordPath.
     */
    private static String sSessionId = "";
    /**
     * Exponent applied to pressure in plot. With 2, a pressure of 0.5 becomes 0.25, a quarter of
     * the way from the minimum to the maximum radius.
     */
    private float mPressureExponent = 2.0f;
    private Bitmap mCursorBitmap;
    private boolean mEmpty;
    private boolean mThumbLoaded;
    BrushesPlotter mPlotter;
    private PressureMapper mPressureMapper;
    private int mFallbackWidth;
    private int mFallbackHeight;
    /**
     * Ratio of view pixels to canvas pixels, set by setScale; touch points are divided by it and
     * onDraw multiplies by it.
     */
    private float mScale = 1.0f;
    private Paint mThumbPaint;
    private String mFileName;
    private float mTouchY;
    private Paint mEraserPaint;
    private float mTouchX;
    private boolean mSelecting;
    private Paint mRectPaint;
    private DashPathEffect mDashEffect;
    private RectF mSelectRect;
    private float mRectBottom, mRectTop, mRectRight, mRectLeft;
    private TiledBitmapCanvas mTiledCanvas;
    /**
     * onDraw uses this once as a clip and then empties it.
     */
    private Region mDirtyRegion = new Region();
    /**
     * Pointer count of the previous event, used to end a stroke when a multi-touch gesture drops
     * back to one pointer.
     */
    private int mLastPointerCount;
    /**
     * These two are radius bounds in pixels, not widths: setStrokeWidths halves the dp value
     * before converting it.
     */
    private float mMinStrokeWidth;
    private float mMaxStrokeWidth;
    /**
     * When true, setScale pins mScale to 1.
     */
    private boolean mFixedScale;
    // 渐隐动画的计数，达到LASER_MAX即停止
    private int mLaserCounter = 50;
    /**
     * mLaserCounter starts equal to this, so a new view has no fade loop pending and the first
     * laser touch starts one.
     */
    private final int LASER_MAX = 50;
    /**
     * Reused copy of the current ink, refilled by prepareTempBitmap on each fade tick.
     */
    private Bitmap mTempBitmap;
    /**
     * Set once the first laser-mode down has taken the tail snapshot; while it is set, later downs
     * draw instead of taking another snapshot.
     */
    private boolean mLaserActive = false;
    private Context mContext;
    private boolean mDirty;
    /**
     * handleMotionEvent applies the inverse of this matrix to events and onDraw concatenates it,
     * so touch and display stay in the same space.
     */
    private Matrix mTransform = new Matrix();
    private List<StrokeData> mSamples = new ArrayList<>();
    /**
     * While set, touch samples are not added to the plotter; a single-pointer down resets it to
     * false.
     */
    private boolean mIgnoreEvents;
    /**
     * Canvas over mTailBitmap, created together with it; the rectangle eraser clears pixels
     * through it.
     */
    private Canvas mTailCanvas;
    /**
     * Receives the cropped stroke image in tail mode; may stay null, in which case the crop is
     * made but handed to no one.
     */
    SeparateTailImageListener mTailListener = null;
    Bitmap mTailBitmap; // 用来存放墨迹的bitmap
    /**
     * Gates the stroke-cropping path of the handler; init sets it to false.
     */
    boolean mTailEnabled = false;
    // use cached touch point to avoid excessive memory alloc frequency
    TouchPoint mTouchPoint = new TouchPoint();
    /**
     * Previous touch position, with -1 meaning none; reset on up or cancel.
     */
    float mLastX = -1;
    float mLastY = -1;
    RectF mDirtyRectF = new RectF();
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the view, and
     * all canvas work it triggers runs on that thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            // Sent 50 ms after an up or cancel in tail mode, so the stroke is complete before it
            // is cropped.
            case MSG_COMMIT_STROKE:
                if (mTailEnabled) {
                    // Copies the committed canvas into mTailBitmap, creating that bitmap at canvas
                    // size on first use.
                    prepareSnapshot();
                    // This is the plotter's own RectF and is edited in place below; on the crop
                    // path, MSG_CLEAR_TAIL leads to clearRecord, which replaces the plotter.
                    RectF rect = mPlotter.getSurroundRect();
                    Log.i(TAG, "left:" + rect.left + " right:" + rect.right
                            + " top:" + rect.top + " bottom:" + rect.bottom);
                    if (!rect.isEmpty()) {
                        // Pads 5 px on each side, then truncates to whole pixels. Example: (10.4,
                        // 20.7, 50.2, 60.9) becomes (5.4, 15.7, 55.2, 65.9) and then (5, 15, 55,
                        // 65), a 50 by 50 crop.
                        rect.inset(-5f, -5f);
                        rect.left = (int) rect.left;
                        rect.top = (int) rect.top;
                        rect.right = (int) rect.right;
                        rect.bottom = (int) rect.bottom;
                        // Clamping keeps the region inside mTailBitmap, because
                        // Bitmap.createBitmap throws if the region reaches past the source.
                        if (rect.left < 0)
                            rect.left = 0;
                        if (rect.top < 0)
                            rect.top = 0;
                        if (rect.right > mTailBitmap.getWidth())
                            rect.right = mTailBitmap.getWidth();
                        if (rect.bottom > mTailBitmap.getHeight())
                            rect.bottom = mTailBitmap.getHeight();
                        Log.i(TAG, "left:" + rect.left + " right:" + rect.right
                                + " top:" + rect.top + " bottom:" + rect.bottom);
                        // createBitmap rejects a zero width or height, so such a crop is skipped
                        // and no clear is queued.
                        if (0 != rect.width() && 0 != rect.height()) {

                            Bitmap bm = Bitmap.createBitmap(mTailBitmap,
                                    (int) rect.left, (int) rect.top,
                                    (int) rect.width(), (int) rect.height());

                            if (bm != null) {
                                if (null != mTailListener) {
                                    Log.i(TAG, "sepLister");
                                    mTailListener.separateTailImgDone(bm,
                                            rect);

                                }
                                // Clearing is queued, so it runs after this message and the
                                // listener call have finished.
                                mHandler.sendEmptyMessage(MSG_CLEAR_TAIL);

                            }
                        }
                    }
                    // Handled tail messages return here and skip the fade tick below.
                    return;
                }
                break;

            case MSG_CLEAR_TAIL:
                if (mTailEnabled) {
                    clearRecord();
                    return;
                }
                break;

            default:
                break;
            }
            // Message 1, the laser fade tick, and tail messages that arrive while tail mode is off
            // both land here and run one fade tick.
            super.handleMessage(msg);
            fadeLaser();
        }
    };

    public HandWriter(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * fallback pins the drawing scale to 1; see setScale.
     */
    public HandWriter(Context context, boolean fallback) {
        super(context);
        mContext = context;
        mFixedScale = fallback;
        init();
    }

    public HandWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public HandWriter(Context context, AttributeSet attrs, boolean fallback) {
        super(context, attrs);
        mContext = context;
        mFixedScale = fallback;
        init();
    }

    public HandWriter(Context context, int record) {
        super(context);
        mContext = context;
        init();
    }

    public HandWriter(Context context, int record, boolean fallback) {
        super(context);
        mContext = context;
        mFixedScale = fallback;
        init();
    }

    /**
     * Changes the record path of every instance from the next call of getRecordPath.
     */
    public static void setSessionId(String id) {
        sSessionId = id;
    }

    /**
     * Sets up paints, the cursor image and the plotter; the tiled canvas is built later in onDraw,
     * where the view size is known.
     */
    @SuppressLint("NewApi")
    private void init() {
        mTailEnabled = false;
        mEraserPaint = new Paint();
        mEraserPaint.setAntiAlias(true);
        mEraserPaint.setDither(true);
        mEraserPaint.setColor(0xFFFFFFFF);
        mEraserPaint.setStyle(Paint.Style.STROKE);
        mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
        mEraserPaint.setStrokeCap(Paint.Cap.ROUND);
        mEraserPaint.setStrokeWidth(40.0f);
        // CLEAR makes every pixel the paint covers fully transparent; handleRectSelection switches
        // the paint to FILL to clear a rectangle.
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mRectPaint = new Paint();
        mDashEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
        mEmpty = true;
        mCursorBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.bc_54f);
        ActivityManager am = (ActivityManager) getContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        // The memory class is in megabytes; the large class is read on API 11 and up, where that
        // call exists.
        int level = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? am.getLargeMemoryClass() : am
                .getMemoryClass();
        boolean lowEndDevice = level <= 16;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        if (lowEndDevice) {
            options.inSampleSize = 4;
        }

        mPlotter = new BrushesPlotter();
        mPressureMapper = new PressureMapper(getContext());

        setFocusable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders the view into a hardware layer, on API 11 and up where the call exists.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * False after any handled touch event or setBitmap, and true again after clearCanvas.
     */
    public boolean isEmpty() {
        return mEmpty;
    }

    /**
     * Takes diameters in dp and stores radii in pixels. Example at density 2: setStrokeWidths(6,
     * 6) gives dpToPx(3) = (int) 6.5 = 6 px.
     */
    public void setStrokeWidths(float min, float max) {
        mMinStrokeWidth = dpToPx(mContext, min * 0.5f);
        mMaxStrokeWidth = dpToPx(mContext, max * 0.5f);
    }

    /**
     * After this, the next onDraw builds a fresh canvas and reloads the thumbnail into it.
     */
    public void releaseCanvas() {
        if (mTiledCanvas != null) {
            mTiledCanvas.recycle();
            mTiledCanvas = null;
        }
    }

    /**
     * Commits first so the pending stroke is part of what gets cleared; mEmpty is set even when no
     * canvas exists yet.
     */
    public void clearCanvas() {
        if (mTiledCanvas != null) {
            commitStroke();
            mTiledCanvas.setXferMode(Color.TRANSPARENT, PorterDuff.Mode.SRC);
            postInvalidate();
        }
        mDirty = true;
        mEmpty = true;
    }

    /**
     * Before the canvas exists this only logs, with a stack trace that shows the caller.
     */
    public void commitStroke() {
        if (mTiledCanvas == null) {
            Throwable t = new Throwable();
            t.fillInStackTrace();
            Log.v(TAG, "commitStroke before mTiledCanvas inited", t);
        } else {
            mTiledCanvas.commit();
        }
    }

    /**
     * Steps the tiled canvas history back by one; without a canvas it only logs, but it still
     * invalidates.
     */
    public void undo() {
        if (mTiledCanvas == null) {
            Log.v(TAG, "undo before mTiledCanvas inited");
        } else {
            mTiledCanvas.step(-1);
        }
        postInvalidate();
    }

    /**
     * fit image in center
     */
    public void drawImage(Bitmap image) {
        // Commits the current stroke before drawing the image onto the canvas.
        if (mTiledCanvas != null) {
            commitStroke();
            // CENTER keeps the aspect ratio. Example: a 200 by 100 image in a 400 by 400 canvas is
            // scaled by 2 to 400 by 200 and placed 100 px down.
            Matrix transform = new Matrix();
            transform.setRectToRect(new RectF(0, 0, image.getWidth(), image
                    .getHeight()), new RectF(0,
                    0, mTiledCanvas.getWidth(), mTiledCanvas.getHeight()),
                    Matrix.ScaleToFit.CENTER);
            mTiledCanvas.drawBitmapWithMatrix(image, transform, sBitmapPaint);
            postInvalidate();
        }
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
        postInvalidate();
    }

    // ================mTail相关
    final void prepareSnapshot() {
        // Snapshot used by the laser and tail modes; the bitmap comes from the BitmapLoader pool
        // and is kept in mTailBitmap for reuse.
        if (mTailBitmap == null) {
            mTailBitmap = obtainArgbBitmap(getCanvasWidth(), getCanvasHeight());
            mTailCanvas = new Canvas(mTailBitmap);
        }
        restoreBitmap(mTailBitmap);
    }

    /**
     * Same pattern as prepareSnapshot, but the bitmap comes from obtainSecondaryBitmap, and no
     * Canvas is attached.
     */
    private void prepareTempBitmap() {
        if (mTempBitmap == null) {
            mTempBitmap = obtainCachedBitmap(getCanvasWidth(), getCanvasHeight());
        }
        restoreBitmap(mTempBitmap);
    }

    /**
     * Commits before copying so the in-progress stroke is included; does nothing if either the
     * canvas or the bitmap is missing.
     */
    private void restoreBitmap(Bitmap bitmap) {
        if (mTiledCanvas != null && bitmap != null) {
            commitStroke();
            mTiledCanvas.drawInto(bitmap);
        }
    }

    /**
     * Builds the canvas from the bitmap on first use and otherwise loads the bitmap into the
     * existing one; either way the view is then marked non-empty.
     */
    public void setBitmap(Bitmap bmp) {
        if (mTiledCanvas == null) {
            mTiledCanvas = new TiledBitmapCanvas(bmp);
        } else {
            mTiledCanvas.loadBitmap(bmp);
        }
        mEmpty = false;
    }

    public void setPenColor2(int penColor) {
        mPlotter.setPenColor(penColor);
    }

    /**
     * getCanvasWidth and getCanvasHeight use these only while the view is 1 px wide or less, such
     * as before layout.
     */
    public void setFallbackSize(int width, int height) {
        mFallbackHeight = height;
        mFallbackWidth = width;
    }

    /**
     * Feeds raw points into a SpotFilter that is given this object as its Plotter, so filtered
     * points come back through plot. It also tracks the bounding box of every added point, which
     * the tail handler crops.
     */
    class BrushesPlotter implements SpotFilter.Plotter {
        private float mLastPressure = -1;
        private SpotFilter mCoordBuffer;
        private SmoothStroker mRenderer;
        private int mLastTool = MotionEvent.TOOL_TYPE_UNKNOWN;
        private RectF mSurroundRect = new RectF();

        public BrushesPlotter() {
            mCoordBuffer = new SpotFilter(MAX_BRUSH_LEVEL, SPOT_FILTER_A,
                    SPOT_FILTER_B, this);
            mRenderer = new SmoothStroker();
            mSurroundRect.setEmpty();
        }

        /**
         * Stylus pressure is used as reported; other tools go through PressureMapper first. The
         * curved pressure then picks the radius between the min and max stroke widths.
         */
        @Override
        public void plot(TouchPoint p) {
            float pressure = p.flag == MotionEvent.TOOL_TYPE_STYLUS ? p.pressure
                    : mPressureMapper.mapPressure(p.pressure);

            // Modeling a nonlinear pressure response
            pressure = (float) Math.pow(pressure, mPressureExponent);

            float radius = lerp(mMinStrokeWidth, mMaxStrokeWidth, pressure);
            // Returns the dirty bounds of the dabs just drawn, or null while there is no canvas.
            RectF bound1 = mRenderer.strokeTo(mTiledCanvas, p.x, p.y, radius);

            if (bound1 != null) {
                invalidateRect(bound1);
            }
        }

        public void setPenColor(int penColor) {
            mRenderer.setPenColor(penColor);
        }

        /**
         * Flushes the filter before resetting the stroker. reset sets the last radius to -1, so
         * the next strokeTo draws a lone dab instead of joining onto this stroke.
         */
        public void finish(long eventTime) {
            mLastPressure = -1;
            mCoordBuffer.flush();
            mRenderer.reset();
        }

        public void add(TouchPoint point) {
            mCoordBuffer.addPoint(point);

            mLastPressure = point.pressure;
            mLastTool = point.flag;

            // setEmpty leaves all sides at 0, so zero extents count as unset and are seeded from
            // this point before the min and max updates below.
            if (0 == mSurroundRect.left && 0 == mSurroundRect.right) {
                mSurroundRect.left = mSurroundRect.right = point.x;
            }

            if (0 == mSurroundRect.top && 0 == mSurroundRect.bottom) {
                mSurroundRect.top = mSurroundRect.bottom = point.y;
            }

            if (mSurroundRect.left > point.x) {
                mSurroundRect.left = point.x;
            }

            if (mSurroundRect.top > point.y) {
                mSurroundRect.top = point.y;
            }

            if (mSurroundRect.right < point.x) {
                mSurroundRect.right = point.x;
            }

            if (mSurroundRect.bottom < point.y) {
                mSurroundRect.bottom = point.y;
            }
        }

        public void remove(int i) {
            mCoordBuffer.removePoint(i);
        }

        public RectF getSurroundRect() {
            // Boxes under 2 px in either dimension count as no stroke and are emptied, so the tail
            // handler skips them.
            if (mSurroundRect.width() < 2 || mSurroundRect.height() < 2) {
                mSurroundRect.setEmpty();
            }
            return mSurroundRect;
        }

        public void emptySurroundRect() {
            mSurroundRect.setEmpty();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    /**
     * Example: a 1080 px wide view at mScale 1.5 gives 720; before layout, the fallback width is
     * used if one is set.
     */
    final int getCanvasWidth() {
        return (getWidth() <= 1 && mFallbackWidth != 0) ? mFallbackWidth
                : (int) (getWidth() / mScale);
    }

    final int getCanvasHeight() {
        return (getWidth() <= 1 && mFallbackHeight != 0) ? mFallbackHeight
                : (int) (getHeight() / mScale);
    }

    /**
     * Loads on sExecutor and applies the result in onPostExecute. On a size mismatch the image is
     * drawn unscaled at the top-left of a canvas-sized pooled bitmap, which is then returned to
     * BitmapLoader.
     */
    private void loadThumbnail(File file) {

        if (file.exists()) {
            BitmapLoader.BitmapLoaderTask t = new BitmapLoader.BitmapLoaderTask(
                    file.getAbsolutePath(), 1,
                    Bitmap.Config.ARGB_4444);
            t.setLoader(new BitmapLoader.IBitmapLoader() {

                @Override
                public void onPostExecute(Bitmap b) {
                    if (b != null) {
                        if (b.getWidth() == getCanvasWidth()
                                && b.getHeight() == getCanvasHeight()) {
                            setBitmap(b);
                            b.recycle();
                        } else {
                            Bitmap canvasBitmap = obtainArgbBitmap(
                                    getCanvasWidth(), getCanvasHeight());
                            copyBitmap(canvasBitmap, b);
                            setBitmap(canvasBitmap);
                            BitmapLoader.getInstance().recycleBitmap(
                                    canvasBitmap);
                            b.recycle();
                        }
                    }
                    // Invalidates even when loading failed, so the canvas is redrawn either way.
                    postInvalidate();
                }
            });
            t.executeOnExecutor(sExecutor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Resetting mThumbLoaded makes the thumbnail reload into each new canvas, including after
        // clearRecord or releaseCanvas.
        if (mTiledCanvas == null) {
            mTiledCanvas = new TiledBitmapCanvas(getCanvasWidth(),
                    getCanvasHeight(), Bitmap.Config.ARGB_4444);
            // 每次都要恢复
            mThumbLoaded = false;
        }
        if (!mThumbLoaded) {
            mThumbLoaded = true;
            loadThumbnail(new File(getRecordPath() + mFileName + ".thumb"));
        }

        if (mTransform != null) {
            canvas.concat(mTransform);
        }
        canvas.save();
        canvas.scale(mScale, mScale);

        // PaintFlagsDrawFilter(0, flags) clears nothing and forces anti-aliasing and bitmap
        // filtering on, so the scaled canvas is drawn smoothed.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (mTiledCanvas != null) {
            if (!mDirtyRegion.isEmpty()) {
                canvas.clipRegion(mDirtyRegion);
                mDirtyRegion.setEmpty();
            }
            mTiledCanvas.drawOnCanvas(canvas, 0, 0, null, false);
        }
        // In CLEAN mode during a touch, this draws either the dashed red selection rect (penType
        // 1) or the R.mipmap.bc_54f image centred on the last touch point.
        if (HandWriteConfig.penMode == Paintable.Mode.CLEAN) {
            if (mSelecting) {
                if (HandWriteConfig.penType == 1) {
                    if (mSelectRect != null) {
                        mRectPaint.setStyle(Paint.Style.STROKE);
                        mRectPaint.setColor(Color.RED);
                        mRectPaint.setPathEffect(mDashEffect);
                        canvas.drawRect(mSelectRect, mRectPaint);
                    }
                } else {
                    if (mCursorBitmap == null) {
                        mCursorBitmap = BitmapFactory.decodeResource(
                                getResources(), R.mipmap.bc_54f);
                    }
                    // mTouchX and mTouchY are already in canvas units, which matches the mScale
                    // applied above.
                    canvas.drawBitmap(
                            mCursorBitmap,
                            mTouchX - mCursorBitmap.getWidth() / 2,
                            mTouchY - mCursorBitmap.getHeight() / 2,
                            mThumbPaint);
                }
            }
        }

        canvas.restore();
    }

    /**
     * Works on a copy because transform changes the event, and each return path recycles that
     * copy. Returns true for drawing input and false for dropped or ignored events.
     */
    public boolean handleMotionEvent(MotionEvent ev) {

        MotionEvent event = MotionEvent.obtain(ev);
        Matrix mInvCanvasMatrix = new Matrix();
        mTransform.invert(mInvCanvasMatrix);
        // Maps screen coordinates back through mTransform, so points land where onDraw shows them.
        event.transform(mInvCanvasMatrix);

        int action;
        int size;
        long eventTime;
        boolean ret = false;

        mDirty = true;

        action = event.getActionMasked();
        size = event.getHistorySize();
        eventTime = event.getEventTime();
        mEmpty = false;
        // Events that carry more than 60 historical samples are dropped whole; mEmpty and mDirty
        // have still been set above.
        if (size > 60) {
        } else {
            // Dropping from several pointers back to one ends the current stroke, so later samples
            // start a new stroke instead of joining across the gap.
            if (event.getPointerCount() == 1
                    && event.getAction() == MotionEvent.ACTION_MOVE
                    && mLastPointerCount > 1) {
                mPlotter.finish(eventTime);
            }
            mLastPointerCount = event.getPointerCount();

            // A finger as pointer 1 means a second finger is down; such events draw nothing and
            // return false.
            if (event.getPointerCount() > 1
                    && event.getToolType(1) == MotionEvent.TOOL_TYPE_FINGER) {
                // a second finger is in touch - so let's ignore event
            } else {
                // Pen sizes 3, 2 and anything else map to 6, 4 and 2 dp diameters; eraser mode
                // overrides this with 50 dp.
                if (HandWriteConfig.penSize == 3) {
                    setStrokeWidths(6, 6);
                } else if (HandWriteConfig.penSize == 2) {
                    setStrokeWidths(4, 4);
                } else {
                    setStrokeWidths(2, 2);
                }
                // Erasing switches laser state off, and penType 1 hands the whole event to
                // rectangle selection.
                if (HandWriteConfig.penMode == Paintable.Mode.CLEAN) {
                    mLaserActive = false;
                    mTouchX = event.getX() / mScale;
                    mTouchY = event.getY() / mScale;
                    if (HandWriteConfig.penType == 1) {
                        boolean handled = handleRectSelection(event);
                        event.recycle();
                        return handled;
                    }
                    // Transparent makes SmoothStroker switch to DST_OUT, so its dabs remove ink
                    // instead of adding it.
                    setPenColor2(Color.TRANSPARENT);
                    setStrokeWidths(50, 50);
                } else {
                    setPenColor2(HandWriteConfig.penColor);
                }

                if (action == MotionEvent.ACTION_DOWN) {
                    commitStroke();
                }

                if (action == MotionEvent.ACTION_DOWN
                        || action == MotionEvent.ACTION_POINTER_DOWN) {
                    mSelecting = true;
                    if (event.getPointerCount() == 1) {
                        mIgnoreEvents = false;
                    }
                }

                if (action == MotionEvent.ACTION_DOWN
                        || action == MotionEvent.ACTION_POINTER_DOWN) {
                    // With laser on, the first down only snapshots the canvas into mTailBitmap and
                    // returns, so that point is not plotted; fadeLaser restores this snapshot on
                    // each tick.
                    if (HandWriteConfig.laserEnabled && !mLaserActive) {
                        prepareSnapshot();
                        mLaserActive = true;
                        event.recycle();
                        return true;
                    }

                    if (!HandWriteConfig.laserEnabled) {
                        mLaserActive = false;
                    }
                    // On down, only a stylus starts the stroke here; moves below add points from
                    // any tool.
                    if (!mIgnoreEvents
                            && event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                        // The pressure passed on is the reported pressure plus the contact size.
                        mTouchPoint.set(event.getX(0) / mScale,
                                event.getY(0) / mScale, event.getSize(0),
                                event.getPressure(0) + event.getSize(0),
                                eventTime, event.getToolType(0));
                        mPlotter.add(mTouchPoint);
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (mLastX >= 0) {
                        mDirtyRectF.set(mLastX - 1f, mLastY - 1f, mLastX + 1f,
                                mLastY + 1f);
                    }
                    // Historical samples are added oldest first, before the current position, so a
                    // batched move keeps every sample in order.
                    for (int i = 0; i < size; i++) {
                        if (!mIgnoreEvents) {
                            mTouchPoint.set(
                                    event.getHistoricalX(0, i) / mScale,
                                    event.getHistoricalY(0, i) / mScale,
                                    event.getHistoricalSize(0, i),
                                    event.getHistoricalPressure(0, i)
                                            + event.getHistoricalSize(0, i),
                                    event.getHistoricalEventTime(i),
                                    event.getToolType(0));
                            mPlotter.add(mTouchPoint);
                        }
                    }

                    if (!mIgnoreEvents) {
                        mTouchPoint
                                .set(event.getX(0) / mScale,
                                        event.getY(0) / mScale,
                                        event.getSize(0),
                                        event.getPressure(0)
                                                + event.getSize(0), eventTime,
                                        event.getToolType(0));
                        mPlotter.add(mTouchPoint);
                    }
                }

                // Ends the stroke and, in tail mode, schedules the crop 50 ms later.
                if (action == MotionEvent.ACTION_CANCEL
                        || action == MotionEvent.ACTION_UP) {
                    mSelecting = false;
                    mPlotter.finish(eventTime);
                    mLastY = -1;
                    mLastX = -1;
                    if (mTailEnabled) {
                        mHandler.sendEmptyMessageDelayed(MSG_COMMIT_STROKE, 50);
                    }
                }
                // Every laser-mode event resets the countdown to 0, so the fade keeps going after
                // the last event; message 1 is sent only when no loop is pending, which avoids
                // starting a second loop.
                if (HandWriteConfig.laserEnabled) {
                    if (mLaserCounter >= LASER_MAX) {
                        mHandler.sendEmptyMessage(1);
                    }
                    mLaserCounter = 0;
                    ret = true;
                } else {
                    ret = true;
                }
            }
        }
        event.recycle();
        return ret;
    }

    /**
     * One fade tick. With laser off, it loads the tail snapshot back and marks the loop finished.
     * With laser on, it copies the current ink to mTempBitmap, loads the tail snapshot, draws the
     * copy back at alpha 230 of 255 and reschedules itself every 100 ms.
     */
    final void fadeLaser() {
        if (!HandWriteConfig.laserEnabled) {
            mLaserActive = false;
            commitTail();
            postInvalidate();
            mLaserCounter = LASER_MAX;
        } else {
            prepareTempBitmap();

            commitTail();

            Paint pt = new Paint();
            pt.setAlpha(230);
            if (mTempBitmap != null && !mTempBitmap.isRecycled()) {
                if (mTiledCanvas == null) {
                    mTiledCanvas = new TiledBitmapCanvas(getCanvasWidth(),
                            getCanvasHeight(), Bitmap.Config.ARGB_4444);
                }
                Rect in = new Rect(0, 0, mTempBitmap.getWidth(),
                        mTempBitmap.getHeight());
                RectF out = new RectF(0, 0, mTempBitmap.getWidth(),
                        mTempBitmap.getHeight());
                mTiledCanvas.drawBitmapInRect(mTempBitmap, in, out, pt);

                postInvalidate();
            }
            // Trace from 0: the ticks at counts 0 through 49 each reschedule and the tick at 50
            // does not, so there are 51 ticks, about 5 seconds. The else branch sets the overshoot
            // of 51 back to 50.
            if (mLaserCounter++ < LASER_MAX) {
                mHandler.sendEmptyMessageDelayed(1, 100);
            } else {
                mLaserCounter = LASER_MAX;
            }
        }
    }

    /**
     * Rectangle eraser: down starts a 2 px rect, move keeps it normalized in any drag direction,
     * and up clears that area from the tail snapshot and loads the snapshot into the canvas.
     * Always returns true.
     */
    private boolean handleRectSelection(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mSelecting = true;
            if (HandWriteConfig.penType == 1) {
                mRectLeft = event.getX() / mScale;
                mRectTop = event.getY() / mScale;
                mRectRight = event.getX() / mScale + 2;
                mRectBottom = event.getY() / mScale + 2;
                mSelectRect = new RectF(mRectLeft, mRectTop, mRectRight,
                        mRectBottom);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (HandWriteConfig.penType == 1) {
                mRectRight = event.getX() / mScale;
                mRectBottom = event.getY() / mScale;
                if (mSelectRect == null) {
                    mSelectRect = new RectF(mRectLeft, mRectTop, mRectRight,
                            mRectBottom);
                }
                // Example: an anchor at (100, 100) dragged to (40, 160) gives left 40, top 100,
                // right 100, bottom 160.
                mSelectRect.left = (mRectLeft < mRectRight) ? mRectLeft
                        : mRectRight;
                mSelectRect.top = (mRectTop < mRectBottom) ? mRectTop
                        : mRectBottom;
                mSelectRect.bottom = (mRectTop < mRectBottom) ? mRectBottom
                        : mRectTop;
                mSelectRect.right = (mRectLeft < mRectRight) ? mRectRight
                        : mRectLeft;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (HandWriteConfig.penType == 1) {
                // FILL makes CLEAR empty the whole area rather than its outline; STROKE is
                // restored afterwards because the paint is shared.
                mEraserPaint.setStyle(Paint.Style.FILL);
                if (mTailCanvas != null) {
                    mTailCanvas.drawRect(mSelectRect, mEraserPaint);
                }
                mSelectRect = null;
                mEraserPaint.setStyle(Paint.Style.STROKE);
            } else {
                mSelecting = false;
            }

            // A fresh plotter drops the filter state and bounding box left from before.
            mPlotter = new BrushesPlotter();
            applyTailBitmap();
            break;
        default:
            break;
        }
        postInvalidate();
        return true;
    }

    /**
     * Draws a stroke as overlapping circles. The first point is a single dab, and each later point
     * fills the segment from the previous point with dabs whose radius is interpolated between the
     * two ends.
     */
    private class SmoothStroker {
        private float mLastX = 0;
        private float mLastY = 0;
        private float mLastLen = 0;
        private float mLastR = -1;

        private float[] mTan = new float[2];

        private Paint mPaint;

        private int mPenColor;
        /**
         * Alpha of normal ink, where 255 is opaque.
         */
        int mInkDensity = 255;

        public SmoothStroker() {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        public void setPenColor(int color) {
            mPenColor = color;
            if (mPenColor == Color.TRANSPARENT) {
                // DST_OUT with an opaque source removes destination alpha wherever dabs land,
                // which erases.
                mPaint
                        .setXfermode(new PorterDuffXfermode(
                                PorterDuff.Mode.DST_OUT));
                mPaint.setColor(0xFF000000);
            } else {
                mPaint.setXfermode(null);
                // A black base plus the SRC_ATOP colour filter paints in the pen colour while
                // keeping each dab's anti-aliased alpha.
                mPaint.setColor(0xFF000000);
                mPaint.setAlpha(mInkDensity);
                mPaint.setColorFilter(new PorterDuffColorFilter(mPenColor,
                        PorterDuff.Mode.SRC_ATOP));
            }
        }

        public int getPenColor() {
            return mPenColor;
        }

        /**
         * mLastR of -1 marks that there is no previous point, so the next strokeTo draws a lone
         * dab.
         */
        public void reset() {
            mTan[1] = 0;
            mTan[0] = 0;
            mLastX = mLastY = 0;
            mLastR = -1;
        }

        final float dist(float startX, float startY, float endX, float endY) {
            float dx = endX - startX;
            float dy = endY - startY;
            return (float) Math.sqrt(dx * dx + dy * dy);
        }

        /**
         * Reused by every call to avoid allocation; the RectF that strokeTo returns is this object
         * and is overwritten on the next call.
         */
        private final RectF tmpDirtyRectF = new RectF();

        final void drawStrokePoint(DrawTarget canvas, float x, float y,
                float radius, RectF surroundRect) {

            canvas.drawCircle(x, y, radius, mPaint);

            surroundRect.union(x - radius, y - radius, x + radius, y + radius);
        }

        public RectF strokeTo(DrawTarget canvas, float x, float y, float r) {
            if (canvas == null) {
                return null;
            }

            RectF surroundRect = tmpDirtyRectF;
            surroundRect.setEmpty();

            if (mLastR < 0) {
                drawStrokePoint(canvas, x, y, r, surroundRect);
            } else {
                mLastLen = dist(mLastX, mLastY, x, y);

                float lenAcc = 0;
                // The lenAcc == 0 check keeps t at 0 on a zero-length segment instead of dividing
                // 0 by 0; such a segment draws one dab and exits.
                while (lenAcc <= mLastLen) {
                    float t = (lenAcc == 0) ? 0 : lenAcc / mLastLen;
                    float d = lerp(mLastR, r, t);

                    drawStrokePoint(canvas, lerp(mLastX, x, t),
                            lerp(mLastY, y, t), d, surroundRect);

                    // 半径越大，点间距越大
                    if (d <= 16) {
                        lenAcc += 1;
                    } else {
                        // Example: d = 26 gives sqrt(10 squared times 0.1 + 1) = sqrt(11), so dabs
                        // are about 3.3 px apart.
                        lenAcc += Math.sqrt(Math.pow(d - 16, 2) * 0.1f + 1);
                    }
                }
            }
            mLastX = x;
            mLastY = y;
            mLastR = r;
            return surroundRect;
        }

        public float getRadius() {
            return mLastR;
        }
    }

    /**
     * Example: lerp(2, 10, 0.25) = 2 + 8 * 0.25 = 4.
     */
    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * Logs an empty rect as a warning and then passes it on unchanged.
     */
    @Override
    public void invalidate(Rect rect) {
        if (rect.isEmpty()) {
            Log.w(TAG, "invalidating empty rect!");
        }
        super.invalidate(rect);
    }

    final Rect mInvalidRect = new Rect();

    /**
     * Widens the float rect outward to whole pixels and pads it 4 px into mInvalidRect, then
     * invalidates the whole view.
     */
    private void invalidateRect(RectF rect) {
        // Take, ceil and padding into account
        rect.roundOut(mInvalidRect);
        mInvalidRect.inset(-4, -4);

        postInvalidate();
    }

    // record相关
    private final String mBaseDir = Environment.getExternalStorageDirectory()
            + "/examplevendor/" + getContext().getPackageName() + "/shot/";

    /**
     * mBaseDir is initialised after super(context) returns, so getContext() is available there;
     * the path depends on the static session id, so changing that id moves every instance's record
     * folder.
     */
    public String getRecordPath() {
        return mBaseDir + sSessionId + "/record/";
    }

    /**
     * Acts only while a fade is pending: it stops the loop and drops any queued message 1 ticks.
     */
    public void clearLaser() {
        Log.w("Handwriter===", "clearLaser");
        if (mLaserCounter < LASER_MAX) {
            mLaserActive = false;
            mLaserCounter = LASER_MAX;
            mHandler.removeMessages(1);
        }
    }

    /**
     * Full reset: clears the canvas, deletes the thumbnail file, stops the fade, clears the tail
     * snapshot and drops mTiledCanvas so the next onDraw builds a new one.
     */
    public void clearRecord() {
        clearCanvas();
        File file = new File(getRecordPath() + mFileName + ".thumb");
        if (file.exists()) {
            file.delete();
        }
        mThumbLoaded = false;
        clearLaser();
        mPlotter = new BrushesPlotter();
        if (mTailCanvas != null) {
            mTailCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        mTiledCanvas = null;
        postInvalidate();
    }

    /**
     * Example: a 1080 px wide view with scale 1 and canvasWidth 720 gives 1.5. getWidth is 0
     * before layout, which would make mScale 0.
     */
    public void setScale(float scale, int canvasWidth) {
        if (mFixedScale) {
            mScale = 1.f;
        } else {
            mScale = (getWidth() * scale) / canvasWidth;
        }
    }

    public void commitTail() {
        applyTailBitmap();
    }

    /**
     * Loads the tail snapshot into the tiled canvas only when it exists and is not recycled.
     */
    private void applyTailBitmap() {
        if (mTailBitmap != null && !mTailBitmap.isRecycled()) {
            setBitmap(mTailBitmap);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 1.5 dp at density 1.5 is 2.25 +
     * 0.5 = 2.75, which becomes 2.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Pooled from BitmapLoader with the ARGB_4444 config.
     */
    final Bitmap obtainArgbBitmap(int width, int height) {
        return BitmapLoader.getInstance().obtainBitmap(width, height,
                Bitmap.Config.ARGB_4444);
    }

    private Bitmap obtainCachedBitmap(int width, int height) {
        return BitmapLoader.getInstance().obtainSecondaryBitmap(width, height,
                Bitmap.Config.ARGB_4444);
    }

    // 将source的图片画到target上
    private void copyBitmap(Bitmap target, Bitmap source) {
        // Draws at the origin without scaling, so a larger source is cut off at the target's
        // edges.
        Canvas canvas = new Canvas(target);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(source, 0, 0, new Paint());
    }

    /**
     * Called on the handler's thread with the cropped stroke and its crop bounds in canvas pixels.
     */
    public interface SeparateTailImageListener {

        void separateTailImgDone(Bitmap bm, RectF rect);
    }
}
