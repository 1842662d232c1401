/*
 * Shows a background image with a transparent, view-sized cover bitmap on top, where red strokes
 * are drawn or erased by touch, and supports two-finger zoom. On touch down, the screen point is
 * converted through mSuppMatrix into cover-bitmap coordinates and starts mPath. One-finger moves
 * extend the path. Two-finger moves rescale and re-centre the matrix instead. drawPath is the
 * single redraw step: it commits mPath to the cover bitmap, then paints white, the background and
 * the cover through the matrix onto the surface. saveImg composes the same layers at the
 * background image's size.
 */
package com.iflytek.module_mark_homework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 红笔划线，SurfaceView实现，支持手势
 */
public class MarkSurfaceView extends SurfaceView {
    /**
     * Selects which paint drawPath commits the current path with; toggleMode flips between the two
     * values.
     */
    private static final int MODE_LINE = 1;
    private static final int MODE_ERASER = 2;
    private static final String TAG = "MySurfaceView";
    /**
     * Last measured size; setCoverBitmap sizes the stroke bitmap from these, so it matches the
     * view rather than the background image.
     */
    private int width, height;

    /**
     * Bound to mCanvasBitmap and replaced together with it each time setCoverBitmap runs, so
     * strokes always land in the current bitmap.
     */
    private Canvas mCanvas;
    private Bitmap mCanvasBitmap;

    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 橡皮擦画笔
     */
    private Paint mEraserPaint;
    /**
     * 画布的背景bitmap
     */
    private Bitmap mBitmap;
    /**
     * 标记是否放大缩小
     */
    private boolean isZoom;
    /**
     * Set once a move actually adds a segment and cleared by clearAllLine; callers read it through
     * isMark() to learn whether any stroke exists.
     */
    private boolean isMark;
    /**
     * 标记正在清除所有画线
     */
    private boolean isClear;

    /**
     * 放大缩小第一个触点两指间距
     */
    private float oldDist;
    /**
     * 放大缩小第一个触点两指的中心位置点
     */
    private PointF midPoint = new PointF();
    /**
     * 放大缩小state回滚中心定位缓存实例
     */
    private PointF tempMidPoint = new PointF();
    /**
     * Latest one-finger touch in screen coordinates; drawPath converts these into bitmap
     * coordinates.
     */
    private int currX, currY;

    private int currMode = MODE_LINE;

    /**
     * 这个矩阵对画笔无效，对bitmap有效
     */
    private Matrix mSuppMatrix = new Matrix();

    /**
     * Holds the current stroke in bitmap coordinates; it is reset on every down and up, so each
     * stroke starts empty.
     */
    private Path mPath;
    /**
     * 存放画过的线
     */
    private Queue<Path> mPaths = new ArrayDeque<>();

    private OnToggleListener mOnToggleListener;

    public MarkSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarkSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        // 是否使用抖动
        mPaint.setDither(false);
        // 设置抗锯齿
        mPaint.setAntiAlias(true);
        // 设置画笔颜色
        mPaint.setColor(Color.RED);
        // 描绘宽
        mPaint.setStrokeWidth(10);
        // 设置样式为描绘
        mPaint.setStyle(Paint.Style.STROKE);
        // 设置接合处像图片一样是圆滑过渡
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // Alpha 0 under DST_IN multiplies the destination alpha by zero along the stroke, so the
        // eraser clears cover pixels to transparent and the background shows through; mBitmap
        // itself is never changed.
        mEraserPaint = new Paint();
        // 橡皮擦透明
        mEraserPaint.setAlpha(0);
        // 只保留目标图像与源图像重叠的部分
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // 设置抗锯齿
        mEraserPaint.setAntiAlias(true);
        // 是否使用抖动
        mEraserPaint.setDither(true);
        // 设置样式为描绘
        mEraserPaint.setStyle(Paint.Style.STROKE);
        // 设置接合处像图片一样是圆滑过渡
        mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
        // 设置线帽为圆形
        mEraserPaint.setStrokeCap(Paint.Cap.ROUND);
        mEraserPaint.setStrokeWidth(12);
        mPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // A new blank cover bitmap is made only when none exists or the measured size differs, so
        // a relayout at the same size keeps the strokes already drawn.
        if (width != 0 && height != 0 && (mCanvasBitmap == null
                || mCanvasBitmap.getWidth() != width || mCanvasBitmap.getHeight() != height))
            setCoverBitmap();
    }

    /**
     * 生成与控件尺寸一样大小的画线图片
     */
    private void setCoverBitmap() {
        // A new ARGB_8888 bitmap starts fully transparent, so only strokes are opaque when it is
        // layered over the background.
        mCanvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 新建一个画布带入资源图让canvas生成bitmap
        mCanvas = new Canvas();
        mCanvas.setBitmap(mCanvasBitmap);
    }

    /**
     * 每段path的起点都以moveTo函数开始
     * <p>
     * 由于带缩放的矩阵，划线坐标必须转换
     */
    private int lastX;
    private int lastY;
    private int count = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index, so a second finger arrives as ACTION_POINTER_DOWN
        // rather than as a plain down.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                float[] matrixArrays = new float[9];
                mSuppMatrix.getValues(matrixArrays); // 由于一般没有旋转角度，取其中一部分代表一格
                // Mapping the view rectangle through the matrix gives the on-screen bounds of the
                // scaled content; its left and top are the offsets subtracted below.
                RectF rectF = new RectF(0, 0, getWidth(), getHeight());
                mSuppMatrix.mapRect(rectF);
                // 左上角bitmap的绝对位置的两边距离
                float wLL = rectF.left;
                float hTT = rectF.top;
                float widthScale = matrixArrays[0];
                float heightScale = matrixArrays[4];
                // Screen to bitmap: subtract the mapped top-left corner, then divide by the scale.
                // Example: scale 2 and mapped left -100 turn a touch at x 300 into (300 + 100) / 2
                // = 200.
                lastX = (int) ((lastX - wLL) * (1 / widthScale));
                lastY = (int) ((lastY - hTT) * (1 / heightScale));
                mPath.moveTo(lastX, lastY);
                // Returning true claims the gesture, so the later move, pointer and up events
                // reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onTouch: " + (isZoom ? "放大" : "正常"));
                // 如果是放大缩小状态，移动整个画布
                if (isZoom) {
                    // 计算放大缩小两个手指点间距
                    float newDist = spacing(event, oldDist);
                    // 获取两手指的中心坐标
                    midPoint(tempMidPoint, event);
                    // The 10-pixel dead band ignores finger jitter: with oldDist 200, a new
                    // spacing of 205 does nothing, while 215 scales by 215 / 200 = 1.075.
                    if (newDist > oldDist + 10 || newDist + 10 < oldDist) {
                        // 获取到两手指的scale比例
                        float scale = newDist / oldDist;
                        float[] matrixArray = new float[9];
                        mSuppMatrix.getValues(matrixArray); // 由于一般没有旋转角度，取其中一部分代表一格
                        float currentScale = matrixArray[0];
                        // The limits test the scale before this step: below 1 only growth is let
                        // through, above 3 only shrinking. One step can still end past a bound,
                        // e.g. 2.9 × 1.2 = 3.48.
                        if (currentScale < 1 && scale < 1 || currentScale > 3 && scale > 1) {
                            return false;
                        }
                        // 设置放大缩小，第一个参数为比例，后面两个参数为中心定位坐标
                        mSuppMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        // Re-centring after each scale keeps the content centred when it is
                        // smaller than the view, or flush with the view's edges when it is larger.
                        center(true, true);
                        // 改变oldDist
                        oldDist = newDist;
                        // With isZoom set, drawPath skips extending the path and only repaints
                        // under the new matrix.
                        drawPath();
                    }
                }
                // 普通模式移动
                else {
                    // 一根手指移动
                    currX = (int) event.getX();
                    currY = (int) event.getY();
                    // 由于高频率的移动效果，MOVE时就要绘制，UP时再绘制就晚了
                    drawPath();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 手指抬起都标记为非缩放非放大状态，切记不可在下一次TOUCH_DOWM时标记，这样会一直是放大状态，就看不到用笔画效果了
                isZoom = false;
                // Moves have already committed the stroke to the cover bitmap, so resetting here
                // keeps it from being redrawn as part of the next stroke.
                mPath.reset();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 手势质点第2根手指按下
                oldDist = spacing(event, oldDist);
                midPoint(midPoint, event);
                // Moves count as zoom from here until a finger-up clears the flag.
                isZoom = true;
                Log.d(TAG, "onTouch: 手指2按下");
                break;
        }
        return false;
    }

    /**
     * Per axis: if the mapped content is smaller than the view it is centred; otherwise a gap at
     * the start edge is closed first, then one at the end edge. Example: view height 1000, mapped
     * height 800, top 50 gives deltaY = (1000 − 800) / 2 − 50 = 50.
     */
    public void center(boolean horizontal, boolean vertical) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        mSuppMatrix.mapRect(rectF);
        float height = rectF.height();
        float width = rectF.width();
        float deltaX = 0, deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rectF.top;
            } else if (rectF.top > 0) {
                deltaY = -rectF.top;
            } else if (rectF.bottom < viewHeight) {
                deltaY = getHeight() - rectF.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rectF.left;
            } else if (rectF.left > 0) {
                deltaX = -rectF.left;
            } else if (rectF.right < viewWidth) {
                deltaX = viewWidth - rectF.right;
            }
        }
        mSuppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * if event has two or more points ,计算两手指间距.
     */
    private float spacing(MotionEvent event, float oldDist) {
        return event.getPointerCount() >= 2 ? spacing(event) : oldDist;
    }

    /**
     * 计算一个初始的两手指中心位置，作为放大缩小的中心定位坐标
     */
    private void midPoint(PointF point, MotionEvent event) {
        // With fewer than two pointers the point keeps its previous value.
        if (event.getPointerCount() >= 2) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }
    }

    /**
     * 计算两手指的间距距离
     */
    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1 only, so callers check for at least two pointers first.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 在surfaceView上绘制：
     * 线先绘制在canvas_bitmap上，再在surfaceView的canvas中绘制
     */
    private void drawPath() {
        // 画一条笔走过的线
        if (!isZoom && !isClear) {
            Path addPath = new Path();
            float[] matrixArray = new float[9];
            mSuppMatrix.getValues(matrixArray); // 由于一般没有旋转角度，取其中一部分代表一格
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            mSuppMatrix.mapRect(rectF);
            // 左上角bitmap的绝对位置的两边距离
            float wLL = rectF.left;
            float hTT = rectF.top;
            float widthScale = matrixArray[0];
            float heightScale = matrixArray[4];
            // Uses the same conversion as ACTION_DOWN, so move points line up with the stroke's
            // start point at any zoom.
            int cX = (int) ((currX - wLL) * (1 / widthScale));
            int cY = (int) ((currY - hTT) * (1 / heightScale));
            int l_x = lastX, l_y = lastY;

            // An unchanged point is skipped, so no zero-length segment is added and isMark stays
            // as it was.
            if (lastX != cX || lastY != cY) {
                Log.d(TAG, "drawPath: temp_l_x=" + l_x + " temp_l_y=" + l_y);

                // 用贝塞尔曲线连接上次的位置与当前位置，使弯折处平滑
                mPath.quadTo(lastX, lastY, (l_x + cX) / 2, (l_y + cY) / 2);

                mPath.addPath(addPath);
                // The curve's control point is the previous point and its end is the midpoint.
                // Example: last (100,100) and current (120,110) end it at (110,105), and the next
                // curve continues from there.
                lastX = cX;
                lastY = cY;
                // 标记修改图片
                isMark = true;
            }
        }
        // lockCanvas returns null when the surface is not ready. The method then returns before
        // committing, but mPath still holds the segment, so a later call draws it.
        Canvas realCanvas = getHolder().lockCanvas();
        if (realCanvas == null) {
            return;
        }
        // The accumulated path is committed before the cover bitmap is drawn to the screen, so
        // the newest segment appears on this frame. Redrawing the same path each move does not
        // change the red strokes already drawn.
        mCanvas.drawPath(mPath, currMode == MODE_LINE ? mPaint : mEraserPaint);
        // 设置缓冲视图的相对矩阵
        realCanvas.concat(mSuppMatrix);
        // The matrix is applied only to the screen canvas; strokes stay in bitmap coordinates,
        // which is why touch points are converted.
        realCanvas.drawColor(Color.WHITE);
        // Without a background image, only the white fill is shown; the cover bitmap is not drawn
        // either.
        if (mBitmap != null) {
            realCanvas.drawBitmap(mBitmap, 0, 0, null);
            realCanvas.drawBitmap(mCanvasBitmap, 0, 0, null);
        }
        getHolder().unlockCanvasAndPost(realCanvas);
    }

    /**
     * 切换模式
     */
    public void toggleMode() {
        // Switches the mode first, then notifies the optional listener of the new one.
        if (currMode == MODE_ERASER) {
            currMode = MODE_LINE;
            if (mOnToggleListener != null) mOnToggleListener.line();
        } else {
            currMode = MODE_ERASER;
            if (mOnToggleListener != null) mOnToggleListener.eraser();
        }
    }

    public void clearAllLine() {
        // 标记是清理操作
        isClear = true;
        // isClear stops drawPath from extending the path while the new blank bitmap is painted.
        // recycle needs a cover bitmap, so a measure must have run before this call.
        mCanvasBitmap.recycle();
        mCanvasBitmap = null;
        setCoverBitmap();
        mPath.reset();

        drawPath();
        isClear = false;
        // No strokes remain after clearing, so the modified flag drops.
        isMark = false;
    }

    public boolean isMark() {
        return isMark;
    }

    public void setImg(int resId) {
        // Repaints at once; the image sits at 0,0 in the same coordinates as the cover bitmap.
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        drawPath();
    }

    public void setImgBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        drawPath();
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        mOnToggleListener = onToggleListener;
    }

    public interface OnToggleListener {
        void eraser();

        void line();
    }

    /**
     * 保存操作：按原图尺寸生成bitmap，然后在此bitmap上执行drawColor、
     * 绘制原本的图片bitmap和canvasBitmap
     */
    public Bitmap saveImg() {
        // The output takes the background image's size, so mBitmap must be set. The view-sized
        // cover is drawn at 0,0 on top, so strokes beyond the image's bounds are cut off. The
        // white fill keeps transparent image areas white.
        Bitmap coverBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(coverBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.drawBitmap(mCanvasBitmap, 0, 0, null);
        return coverBitmap;
    }
}
