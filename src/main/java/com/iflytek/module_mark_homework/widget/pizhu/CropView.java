/*
 * Provides a drawing surface that records freehand pen and eraser strokes. When crop mode is on,
 * it also shows a crop rectangle over a dimmed overlay, which the user can move or resize. In
 * drawing mode, onTouchEvent builds a Path for each stroke, draws it straight into the off-screen
 * bufferBitmap and stores it as a PaintPath, while PathInfo keeps the raw points of the same
 * stroke. In crop mode, the same touch events instead shift entries of cornerCoordinates, after
 * being clamped to the view edges and to a minimum size. onDraw draws the buffer onto the view,
 * then paints the overlay and corner marks from cornerCoordinates; touches and draws rely on
 * onLayout having filled cornerCoordinates and onSizeChanged having created the buffer.
 * savePathInfo and restore move the point record to and from PathUtil by id.
 */
package com.iflytek.module_mark_homework.widget.pizhu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类显示为一个自定义View,提供画笔功能以及图片裁剪功能
 */
public class CropView extends View {

    // 留白大小
    private static final int MARGINLEFT = 54;
    private static final int MARGINRIGHT = 54;
    private static final int MARGINTOP = 100;
    private static final int MARGINBOTTOM = 100;

    // 边框的大小
    private static final int RECT_BORDER_WIDTH = 60;
    /**
     * Stroke width of the corner marks; it is subtracted twice, once per side, whenever
     * borderWidth and borderHeight are computed.
     */
    private static final int RECT_BORDER_SIZE = 6;

    // 裁剪框缩小时允许的最小宽高
    private final static int MINDISTANCE = 120;

    // 裁剪设置了不同的做标记与未标记区域颜色
    private static final int DEFAULT_MARKED_COLOR = Color
            .parseColor("#00000000");
    /**
     * grayPaint uses this colour to dim everything outside the crop rectangle, while areaPaint
     * uses the marked colour above.
     */
    private static final int DEFAULT_UNMARKED_COLOR = Color
            .parseColor("#80000000");

    // 裁剪边框颜色
    private static final int BORDER_COLOR = Color.parseColor("#FF287FDF");

    // 画笔
    private Paint penPaint;

    // 橡皮擦
    private Paint eraserPaint;

    // 记录当前画笔模式，默认为画笔
    private PaintPath.PenMode penMode = PaintPath.PenMode.PEN;

    // 前一时间点的x
    private int lastX = 0;

    // 前一时间点的y
    private int lastY = 0;

    // 滑动偏移的x
    private int offsetX = 0;

    // 滑动偏移的y
    private int offsetY = 0;

    // 裁剪边框宽度
    public int borderWidth;

    // 裁剪边框高度
    public int borderHeight;

    // 裁剪区域画笔
    private Paint areaPaint;

    // 灰色涂层画笔
    private Paint grayPaint;

    // 边框线条画笔
    private Paint borderPaint;

    // 裁剪框的四个角点坐标
    public int[][] cornerCoordinates;

    // 当前触点属于哪个角的标识
    private int point = -1;

    // 裁剪框边框拉伸或缩小标识
    private int pointState = -1;

    // 表示当前是否处于裁剪状态
    private boolean isCroping = false;

    // 是否处于移动状态
    private boolean isMoving = true;

    // 是否为第一次运行
    private boolean isFirstRun = true;

    // 当前全路径
    private Path path;

    // 当前全路径笔刷
    private PaintPath currentPaintPath;

    // 全路径对象列表，用于保存的路径,移除，和恢复
    private List<PaintPath> paintPathList = new ArrayList<PaintPath>();
    
    // 原始路径对象列表
    private PathInfo pathInfo = new PathInfo();

    // 绘图缓冲区
    private Bitmap bufferBitmap;

    // 缓冲区画布
    private Canvas bufferCanvas;

    // 显示区域的总高度
    private int totalHeight;

    // 显示区域的总宽度
    private int totalWidth;

    /**
     * Made focusable in touch mode so the view receives touch input; all paints are built once in
     * init.
     */
    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        init();
    }

    /**
     * Every pen stroke stores a reference to this same penPaint (and every eraser stroke to
     * eraserPaint), so changing these paints later also changes how all live strokes redraw when
     * replayed.
     */
    private void init() {
    	// 画笔
        penPaint = new Paint();
        penPaint.setAntiAlias(true);
        penPaint.setDither(true);
        penPaint.setColor(Color.BLACK);
        penPaint.setStrokeWidth(3);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        
        // 橡皮擦
        eraserPaint = new Paint();
        eraserPaint.setAntiAlias(true);
        eraserPaint.setColor(Color.TRANSPARENT);
        eraserPaint.setDither(false);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeWidth(50);
        // With CLEAR, an eraser stroke sets the buffer pixels it covers to fully transparent
        // instead of adding colour, so the transparent colour set above has no visible effect.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        
        // 灰色涂层
        grayPaint = new Paint();
        grayPaint.setColor(DEFAULT_UNMARKED_COLOR);
        grayPaint.setAntiAlias(true);
        
        // 裁剪区域画笔
        areaPaint = new Paint();
        areaPaint.setColor(DEFAULT_MARKED_COLOR);
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.STROKE);
        // Because of CLEAR and STROKE style, the rectangle drawn with this paint in onDraw removes
        // pixels along the crop outline rather than adding colour.
        areaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        
        // 裁剪窗口角线
        borderPaint = new Paint();
        borderPaint.setColor(BORDER_COLOR);
        // The corner lines are 6 px wide, which is why onDraw offsets them by 3 px: half the width
        // keeps each line's outer edge on the corner coordinate.
        borderPaint.setStrokeWidth(RECT_BORDER_SIZE);
        borderPaint.setAntiAlias(true);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass, so cornerCoordinates and the border sizes are rebuilt from
        // the margins each time, dropping any crop rectangle the user had moved.
        totalHeight = getHeight();
        totalWidth = getWidth();
        // Example: a 1080 px wide view gives 1080 - 54 - 54 - 12 = 960; a 1920 px tall view gives
        // 1920 - 100 - 100 - 12 = 1708 for borderHeight.
        borderWidth = getWidth() - MARGINLEFT - MARGINRIGHT - RECT_BORDER_SIZE
                * 2;
        borderHeight = getHeight() - MARGINTOP - MARGINBOTTOM
                - RECT_BORDER_SIZE * 2;
        // With a 1080x1920 view the corners are (54,100), (1026,100), (54,1820) and (1026,1820).
        // Corners 0/1 share a y and 0/2 share an x, which changeCornerCoordinates and the overlay
        // drawing depend on.
        cornerCoordinates = new int[][] { // 0:左上角、1:右上角、2:左下角、3:右下角
                { MARGINLEFT, MARGINTOP }, { totalWidth - MARGINRIGHT, MARGINTOP },
                { MARGINLEFT, totalHeight - MARGINBOTTOM }, { totalWidth - MARGINRIGHT, totalHeight - MARGINBOTTOM } };
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The buffer is made only when absent, so later size changes keep the first bitmap's size.
        // After onDetachedFromWindow sets it to null, onAttachedToWindow calls this again to
        // create a new one.
        if (bufferBitmap == null) {
            // ALPHA_8 keeps only coverage, not colour; when onDraw draws it, the strokes take the
            // colour of that Paint (black by default).
            bufferBitmap = Bitmap.createBitmap(this.getMeasuredWidth(),
                    this.getMeasuredHeight(), Bitmap.Config.ALPHA_8);
            // 创建一个与该View相同大小的缓存区，绑定一个画布
            bufferCanvas = new Canvas(bufferBitmap); 
            // Adds anti-aliasing and bitmap filtering to every paint drawn through bufferCanvas.
            bufferCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	// 裁剪状态为了在背后的涂层挖去一个中空矩形以显示初始图片
        if (isCroping) {
            // Drawn on the view's canvas before the layer is saved, so it sits beneath the
            // buffered strokes.
            canvas.drawRect(cornerCoordinates[0][0], cornerCoordinates[0][1],
                    cornerCoordinates[3][0], cornerCoordinates[3][1], areaPaint);
        }
        
        // 起到缓冲效果，当每次缓冲内容绘完一次后才被绘出
        canvas.saveLayer(0, 0,
                canvas.getWidth(),
                canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG | 
                Canvas.CLIP_SAVE_FLAG | 
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | 
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG | 
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // 缓冲区绘图部分
        if (!paintPathList.isEmpty() && isFirstRun) {
            for (PaintPath pathTemp : paintPathList) {
                if (pathTemp != null) {
                    bufferCanvas.drawPath(pathTemp.path, pathTemp.paint);
                }
            }
            isFirstRun = false;
        }
        // A new Paint is built on every frame; its default black colour tints the ALPHA_8 buffer.
        Paint pp = new Paint();
        pp.setAntiAlias(true);
        canvas.drawBitmap(bufferBitmap, 0, 0, pp);
        // Composites the saved layer, holding the buffer's strokes, back onto the view.
        canvas.restore();
        // 前台显示涂层以及裁剪框
        if (isCroping) {
            // Four bands cover the area outside the crop rectangle: top (full width), left, bottom
            // (full width) and right, each bounded by the corner coordinates.
            canvas.drawRect(0, 0, totalWidth, cornerCoordinates[0][1], grayPaint);
            canvas.drawRect(0, cornerCoordinates[0][1], cornerCoordinates[0][0],
                    cornerCoordinates[2][1], grayPaint);
            canvas.drawRect(0, cornerCoordinates[2][1], totalWidth, totalHeight,
                    grayPaint);
            canvas.drawRect(cornerCoordinates[1][0], cornerCoordinates[1][1],
            		totalWidth, cornerCoordinates[3][1], grayPaint);
        }
        // 绘制裁剪框的四个角
        if (isCroping) {// 左上角
            // Each corner mark is two lines of RECT_BORDER_WIDTH + RECT_BORDER_SIZE = 66 px,
            // running inward from the corner along both edges.
            canvas.drawLine(cornerCoordinates[0][0],
                    cornerCoordinates[0][1] + 3, cornerCoordinates[0][0]
                            + RECT_BORDER_WIDTH + RECT_BORDER_SIZE,
                    cornerCoordinates[0][1] + 3, borderPaint);// 横线
            canvas.drawLine(cornerCoordinates[0][0] + 3,
                    cornerCoordinates[0][1], cornerCoordinates[0][0] + 3,
                    cornerCoordinates[0][1] + RECT_BORDER_WIDTH
                            + RECT_BORDER_SIZE, borderPaint);// 竖线
            // 左下角
            canvas.drawLine(cornerCoordinates[2][0],
                    cornerCoordinates[2][1] - 3, cornerCoordinates[2][0]
                            + RECT_BORDER_WIDTH + RECT_BORDER_SIZE,
                    cornerCoordinates[2][1] - 3, borderPaint);
            canvas.drawLine(cornerCoordinates[2][0] + 3,
                    cornerCoordinates[2][1], cornerCoordinates[2][0] + 3,
                    cornerCoordinates[2][1] - RECT_BORDER_WIDTH
                            - RECT_BORDER_SIZE, borderPaint);
            // 右上角
            canvas.drawLine(cornerCoordinates[1][0],
                    cornerCoordinates[1][1] + 3, cornerCoordinates[1][0]
                            - RECT_BORDER_WIDTH - RECT_BORDER_SIZE,
                    cornerCoordinates[1][1] + 3, borderPaint);
            canvas.drawLine(cornerCoordinates[1][0] - 3,
                    cornerCoordinates[1][1], cornerCoordinates[1][0] - 3,
                    cornerCoordinates[1][1] + RECT_BORDER_WIDTH
                            + RECT_BORDER_SIZE, borderPaint);
            // 右下角
            canvas.drawLine(cornerCoordinates[3][0],
                    cornerCoordinates[3][1] - 3, cornerCoordinates[3][0]
                            - RECT_BORDER_WIDTH - RECT_BORDER_SIZE,
                    cornerCoordinates[3][1] - 3, borderPaint);
            canvas.drawLine(cornerCoordinates[3][0] - 3,
                    cornerCoordinates[3][1], cornerCoordinates[3][0] - 3,
                    cornerCoordinates[3][1] - RECT_BORDER_WIDTH
                            - RECT_BORDER_SIZE, borderPaint);
        }
    }

    
    /**
     * Blocks repeated undo calls: it is non-zero from the first undo until the posted reset runs.
     */
    int count = 0;
    
    // View的事件监听方法
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch position is truncated to whole pixels, and all offsets and stroke points are
        // taken from these values.
        int x2 = (int) event.getX();
        int y2 = (int) event.getY();
        switch (event.getAction()) {
        	case MotionEvent.ACTION_DOWN: {// 按下
                // A touch within 50 px of a corner switches this gesture from moving to resizing.
                // The value of point is not cleared, so a later touch away from every corner
                // leaves the last corner index in place.
                if (atWhichCorner(event.getX(), event.getY()) != -1) {
                	isMoving = false;
                    point = atWhichCorner(event.getX(), event.getY());
                }
                // Outside crop mode every touch-down starts a new stroke, with the paint chosen
                // from the pen mode at this moment.
                if (!isCroping) {// 画线逻辑
                    path = new Path();
                    currentPaintPath = new PaintPath();
                    path.moveTo(x2, y2);// 将画笔移到此点
                    if (pathInfo != null) {
                        pathInfo.lineStart(x2, y2, penMode);
                    }
                    // PenMode.NONE matches neither branch, so the stroke's paint stays null.
                    if (penMode == PaintPath.PenMode.PEN) {
                        currentPaintPath.paint = penPaint;
                    } else if (penMode == PaintPath.PenMode.ERASER) {
                        currentPaintPath.paint = eraserPaint;
                    }
                    currentPaintPath.path = path;
                    currentPaintPath.mode = penMode;
                }
                // Resetting the last position on every touch-down makes the first move's offset
                // relative to the touch-down point, not to the previous gesture.
                lastX = x2;
                lastY= y2;
                break;
            }
            case MotionEvent.ACTION_MOVE:// 滑动
                // Offsets are per-event deltas: moving from (100,200) to (108,195) gives offsetX 8
                // and offsetY -5.
                offsetX = x2 - lastX;
                offsetY = y2 - lastY;
                // The drag direction is classified from the raw offsets first; adjustBorder then
                // zeroes any offset that would push the rectangle or the grabbed corner past the
                // view edge.
                NarrowOrExpand();
                adjustBorder();
                if (isCroping) {// 裁剪逻辑
                	// 移动
                    if (isMoving) {
                        // Moving adds the same offset to all four corners, so the rectangle's size
                        // is kept.
                        for (int i = 0; i < cornerCoordinates.length; i++) {
                            cornerCoordinates[i][0] += offsetX;
                            cornerCoordinates[i][1] += offsetY;
                        }
                    } else {// 缩放
                        if (pointState == 0) {// 向外扩张
                            adjustBorder();
                        } else {// 向内缩小
                            // Shrinking stops on each axis at MINDISTANCE. Example: with
                            // borderWidth 118, offsetX becomes 0, so the width cannot shrink
                            // further while the height still can.
                            if (borderHeight <= MINDISTANCE) {
                                offsetY = 0;
                            }
                            if (borderWidth <= MINDISTANCE) {
                                offsetX = 0;
                            }
                        }
                        // 改变角的坐标
                        changeCornerCoordinates(point, offsetX, offsetY);
                        updateBorderSize();
                    }
                } else if (event.getPointerCount() == 1) {// 笔画逻辑，仅单指时绘制
                    // 以上次触点为控制点，两点连线的中点为终点，开始绘图
                    path.quadTo(lastX, lastY, (lastX + x2) / 2, (lastY + y2) / 2);
                    // Draws the whole stroke so far into the buffer on each move, not only the new
                    // segment.
                    bufferCanvas.drawPath(currentPaintPath.path,
                            currentPaintPath.paint);
                    if (pathInfo != null) {
                		// 记录触点，恢复路径时作为控制点参与绘制
                        pathInfo.lineMove(x2, y2);
                    }
                }
                invalidate();
                lastX = x2;
                lastY = y2;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:// 停止或取消
                // Resetting isMoving makes the next gesture move the rectangle unless it starts on
                // a corner.
                isMoving = true;
                if (!isCroping) {
                    // The point record and paintPathList each gain one entry per finished stroke.
                    // Keeping them the same length lets undo remove the last entry from both.
                    pathInfo.lineEnd(x2, y2);
                    paintPathList.add(currentPaintPath);
                    currentPaintPath = null;
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycling frees the buffer's pixels, and isFirstRun makes the next onDraw replay the
        // stored paths into the new buffer created on reattach.
        System.gc();
        if (bufferBitmap != null) {
            bufferBitmap.recycle();
            bufferBitmap = null;
            isFirstRun = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The buffer is only recreated once the view has a real size, since a zero-sized bitmap
        // cannot be created.
        if (bufferBitmap == null && getWidth() > 0 && getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    /**
     * Width runs from the top-left to the top-right x and height from the top-left to the
     * bottom-left y, less 12. Example: x from 54 to 1026 gives 972 - 12 = 960.
     */
    private void updateBorderSize() {
        float x1 = cornerCoordinates[0][0];
        float y1 = cornerCoordinates[0][1];
        float x2 = cornerCoordinates[1][0];
        float y2 = cornerCoordinates[2][1];
        borderWidth = (int) Math.abs(x1 - x2) - RECT_BORDER_SIZE * 2;
        borderHeight = (int) Math.abs(y1 - y2) - RECT_BORDER_SIZE * 2;
    }

    /**
     * pointState becomes 0 (grow) only when the grabbed corner moves away from the rectangle on
     * both axes, or not at all; otherwise it becomes 1. Example: corner 3 with offset (5,-2) gives
     * 1. With point -1 it is left unchanged.
     */
    private void NarrowOrExpand() {
        switch (point) {
            case 0:
                if (offsetX <= 0 && offsetY <= 0) {
                	pointState = 0; // 向外扩张
                } else {
                	pointState = 1; // 向内缩小
                }
                break;
            case 1:
                if (offsetX >= 0 && offsetY <= 0) {
                	pointState = 0;// 向外扩张
                } else {
                	pointState = 1;// 向内缩小
                }
                break;
            case 2:
                if (offsetX <= 0 && offsetY >= 0) {
                	pointState = 0;// 向外扩张
                } else {
                	pointState = 1;// 向内缩小
                }
                break;
            case 3:
                if (offsetX >= 0 && offsetY >= 0) {
                	pointState = 0;// 向外扩张
                } else {
                	pointState = 1;// 向内缩小
                }
                break;
            default:
                break;
        }
    }

    private void adjustBorder() {
        // When moving, each axis is checked on its own: any offset that would bring the left/right
        // edge (or top/bottom edge) to or past the view border is zeroed.
        if (isMoving) {
            if (cornerCoordinates[0][0] + offsetX <= 0
                    || cornerCoordinates[1][0] + offsetX >= totalWidth) {
                offsetX = 0;
            }
            if (cornerCoordinates[0][1] + offsetY <= 0
                    || cornerCoordinates[2][1] + offsetY >= totalHeight) {
                offsetY = 0;
            }
        } else {
            // When resizing, both offsets are zeroed together if the grabbed corner would reach a
            // view edge in either direction it is checked for.
            switch (point) {
                case 0:
                    if (cornerCoordinates[0][0] + offsetX <= 0
                            || cornerCoordinates[0][1] + offsetY >= totalHeight
                            || cornerCoordinates[0][1] + offsetY <= 0) {
                        offsetX = 0;
                        offsetY = 0;
                    }
                    break;
                case 1:
                    if (cornerCoordinates[1][0] + offsetX >= totalWidth
                            || cornerCoordinates[1][1] + offsetY <= 0) {
                        offsetX = 0;
                        offsetY = 0;
                    }
                    break;
                case 2:
                    if (cornerCoordinates[2][0] + offsetX <= 0
                            || cornerCoordinates[2][1] + offsetY >= totalHeight) {
                        offsetX = 0;
                        offsetY = 0;
                    }
                    break;
                case 3:
                    if (cornerCoordinates[3][0] + offsetX >= totalWidth
                            || cornerCoordinates[3][1] + offsetY >= totalHeight) {
                        offsetX = 0;
                        offsetY = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 修改游标的坐标值
     * 
     * @param point
     * @param dx
     * @param dy
     */
    private void changeCornerCoordinates(int point, int dx, int dy) {
        // One event's jump of 100 px or more on either axis is ignored entirely. Example: dx 120
        // with dy 5 leaves every corner unchanged.
        if (Math.abs(dx) < 100 && Math.abs(dy) < 100) {
            switch (point) {
                case 0:
                    // Besides the grabbed corner, the neighbour sharing its y and the neighbour
                    // sharing its x also move, keeping the rectangle axis-aligned.
                    cornerCoordinates[0][0] += dx;// 左上角
                    cornerCoordinates[0][1] += dy;
                    cornerCoordinates[1][1] += dy;// 右上角
                    cornerCoordinates[2][0] += dx;// 左下角
                    break;
                case 1:
                    cornerCoordinates[1][0] += dx;// 右上角
                    cornerCoordinates[1][1] += dy;
                    cornerCoordinates[0][1] += dy;// 左上角
                    cornerCoordinates[3][0] += dx;// 右下角
                    break;
                case 2:
                    cornerCoordinates[2][0] += dx;// 左下角
                    cornerCoordinates[2][1] += dy;
                    cornerCoordinates[0][0] += dx;// 左上角
                    cornerCoordinates[3][1] += dy;// 右下角
                    break;
                case 3:
                    cornerCoordinates[3][0] += dx;// 右下角
                    cornerCoordinates[3][1] += dy;
                    cornerCoordinates[1][0] += dx;// 右上角
                    cornerCoordinates[2][1] += dy;// 左下角
                    break;
                default:
                    break;
            }
        }
    }

    private int atWhichCorner(float x, float y) {
        // Corners are tried in index order, and the first one within 50 px wins. Example: a touch
        // at (80,130) is about 39.7 px from (54,100), so 0 is returned.
        for (int i = 0; i < cornerCoordinates.length; i++) {
            float cori_x = cornerCoordinates[i][0];
            float cori_y = cornerCoordinates[i][1];
            double distance = Math.sqrt((float) Math.pow(x - cori_x, 2)
                    + (float) Math.pow(y - cori_y, 2));
            if (50.0 >= distance) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置是否处于裁剪状态
     * 
     * @param isCroping
     */
    public void setCroping(boolean isCroping) {
        // Redraws at once so the overlay and corner marks appear or vanish right away.
        this.isCroping = isCroping;
        this.invalidate();
    }
    
    /**
     * 获取当前是否处于裁剪状态
     * @return @true @false
     */
    public boolean isCroping() {
        return isCroping;
    }

    /**
     * 设置当前画笔模式
     * 
     * @param mode
     */
    public void setPenMode(PaintPath.PenMode mode) {
        // Takes effect at the next touch-down, when the stroke's paint is chosen; a stroke already
        // in progress keeps its paint.
        this.penMode = mode;
    }

    /**
     * 获取当前画笔模式
     * 
     * @return @link{penMode} current pen mode
     */
    public PaintPath.PenMode getPenMode() {
        return penMode;
    }

    /**
     * 恢复画板
     * 
     * @param id 路径数据的标识
     */
    public void restore(String id) {
        // This replaces both the recorded points and the drawable paths. The buffer is emptied
        // and refilled from the restored paths in the next onDraw.
        pathInfo = PathUtil.get(id);
        // Restored strokes get new Paint objects built by PathInfo, not the view's shared penPaint
        // and eraserPaint.
        paintPathList = pathInfo.transfer();
        if (bufferBitmap != null) {
            bufferBitmap.eraseColor(Color.TRANSPARENT);
        }
        isFirstRun = true;
        this.invalidate();
    }

    /**
     * 清洗前台缓冲区
     */
    public void clear() {
        // Does nothing when no stroke has been finished, so the point record is also left as it is
        // in that case.
        if (!paintPathList.isEmpty()) {
            paintPathList.clear();
            if (!pathInfo.isEmpty()) {
                pathInfo.clear();
            }
            // A fresh, empty buffer replaces the old one, and the existing canvas is pointed at
            // it.
            bufferBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ALPHA_8);
            bufferCanvas.setBitmap(bufferBitmap);
            invalidate();
        }

    }

    /**
     * 撤销最后一次绘画
     */
    public void undo() {
    	// Only the first call before the posted reset runs does any work. Example: two undo calls
    	// in the same message removes one stroke, and with count 1 the index used is size - 1.
    	count++;
    	if (count == 1) {
    		if (!paintPathList.isEmpty()) {
    			pathInfo.mSerPaths.remove(pathInfo.mSerPaths.size() - count);
    			paintPathList.remove(paintPathList.size() - count);
    			// The buffer is rebuilt by replaying every remaining stroke, eraser strokes
    			// included, since pixels cleared on the old buffer cannot be recovered.
    			bufferBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ALPHA_8);
    			bufferCanvas = new Canvas(bufferBitmap);
    			if (paintPathList!=null && !paintPathList.isEmpty()){
    				for (PaintPath pathTemp : paintPathList) {
    					if (pathTemp != null) {
    						bufferCanvas.drawPath(pathTemp.path, pathTemp.paint);
    					}
    				}
    			}
    			invalidate();
    		}
    		// The Handler posts to the current thread's looper, so count returns to 0 only after
    		// the current message has been handled.
    		new Handler().post(new Runnable() {

				@Override
				public void run() {
					count = 0;
				}
			});    		
    	}
    	
    }

    /**
     * 保存全路径
     * 
     * @param id 唯一标识
     */
    public void savePathInfo(String id) {
        // Only the recorded points and pen modes are passed on; the paints are rebuilt from the
        // pen mode when restored.
        PathUtil.save(id, pathInfo);
    }
}
