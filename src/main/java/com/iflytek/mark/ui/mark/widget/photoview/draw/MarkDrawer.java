/*
 * Records and renders freehand strokes over an image, keeping each stroke as a PaintMark whose
 * points are normalized to 0–10000 across the image. setBounds must be called first, because every
 * coordinate conversion reads the view size, zoom, image centre and scale fields. startStroke,
 * moveStroke and endStroke build a Path in unzoomed screen layout; in draw mode with a non-null
 * event they also record normalized points, and endStroke files the path in one of two lists and
 * appends a mark. replayMarks turns stored points back into touch coordinates and runs the same
 * calls with null events, so nothing is recorded twice. draw() paints the current path and both
 * lists through the shared matrix.
 */
package com.iflytek.mark.ui.mark.widget.photoview.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.model.PaintMark;
import com.iflytek.mark.ui.mark.model.PaintMarkType;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制器，其数据式坐标单位尺寸为[0, 0]~[10000, 10000].
 */
public class MarkDrawer {

    // 注意，其操作的坐标均为数据式坐标。

    // ------------------------------批注参数------------------------------

    private float strokeWidth = 5;

    // 绘制层视图长宽.
    public int viewWidth;
    public int viewHeight;

    // 内容长宽绘制层偏移.
    public float baseWidth;
    /**
     * The view size divided by scale, i.e. the image's layout size at zoom 1.
     */
    public float baseHeight;

    // 内容实际长宽.
    public float scaledWidth;
    /**
     * The base size times the zoom; for example, a base of 540 at zoom 1.5 gives 810.
     */
    public float scaledHeight;

    // 内容图像偏移量.
    public float offsetX;
    /**
     * The image centre in touch coordinates, as passed to setBounds.
     */
    public float offsetY;

    // ------------------------------绘图对象------------------------------

    // 批注变形矩阵
    private Matrix matrix = null;

    // 当前笔迹
    private Path currentPath = new Path();
    // 当前笔
    private Paint currentPaint;
    // 画笔对象
    private Paint drawPaint;
    // 橡皮对象
    private Paint eraserPaint;

    // 批注笔迹列表
    private List<Path> strokesAbove = new ArrayList<Path>();
    /**
     * With drawFirst set, these strokes are drawn shifted left by half of splitWidth; otherwise
     * strokesAbove is shifted right by the same amount.
     */
    private List<Path> strokesBelow = new ArrayList<Path>();
    // 批注记录列表
    public List<PaintMark> marks = new ArrayList<PaintMark>();
    // 批注笔画记录
    private List<List<Integer>> currentPoints = new ArrayList<List<Integer>>();

    // ------------------------------其它参数------------------------------
    // 当前笔迹，上一点坐标
    private float lastX;
    private float lastY;

    // 书写、擦除模式
    private byte mode;

    /**
     * Copied into each mark that saveStroke creates.
     */
    private String topicNum;
    private String num;

    // 解析得到的批注比例.
    // 数据中，批注分辨率 = 画布大小 * 批注比例
    // 通过 批注分辨率 / 原图分辨率，即可得到批注图像缩放量
    private float[] scale = new float[]{1, 1};

    /**
     * Picks the list that endStroke fills and the order and direction of the shift in draw().
     */
    private boolean drawFirst = true;

    // 分割线长度
    private float splitWidth = 160f;

    /**
     * No paint exists until setMode runs, so setMode must come before startStroke or draw.
     */
    public MarkDrawer(Context context, Matrix matrix) {
        this.matrix = matrix;
        // 画笔粗细
        strokeWidth = context.getResources().getDimension(R.dimen.px8);
    }

    /**
     * 设置书写、擦除模式
     */
    public void setMode(byte mode) {
        this.mode = mode;
        // The mode field keeps the value as given, even when the default branch falls back to the
        // drawing paint.
        switch (mode) {
            case DrawModes.MODE_DRAW:
                useDrawPaint();
                break;
            case DrawModes.MODE_ERASE:
                useEraserPaint();
                break;
            default:
                useDrawPaint();
                break;
        }
    }

    /**
     * 设置新笔迹加入上方或下方列表
     */
    public void setDrawFirst(boolean drawFirst) {
        this.drawFirst = drawFirst;
    }

    /**
     * 设置分割线长度
     */
    public void setSplitWidth(float splitWidth) {
        // Zero is ignored, which keeps the previous width (160 at first).
        if (splitWidth != 0) {
            this.splitWidth = splitWidth;
        }
    }

    /**
     * Values of zero or below become 1, so setBounds never divides by zero or by a negative
     * number.
     */
    public void setScale(float scaleX, float scaleY) {
        scaleX = scaleX <= 0 ? 1 : scaleX;
        scaleY = scaleY <= 0 ? 1 : scaleY;
        scale[0] = scaleX;
        scale[1] = scaleY;
    }

    /**
     * The scale is capped at 3, so a scale of 4 gives px8/3. The new width is applied to drawPaint
     * at the next startStroke.
     */
    public void setBrushScale(Context context,float scale) {
        if(scale > 3.0f){
            scale = 3.0f;
        }
        this.strokeWidth = context.getResources().getDimension(R.dimen.px8)
                / scale;
    }

    public void setTopicInfo(String topicNum, String num) {
        this.topicNum = topicNum;
        this.num = num;
    }

    // 设置绘制层视图长宽、内容长宽、图像偏移量
    public void setBounds(int viewWidth, int viewHeight,
                          float scaleSize, float offsetX, float offsetY) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        // Example: a 1080-wide view with scale[0] = 2 gives baseWidth 540; at zoom 1.5 scaledWidth
        // becomes 810.
        this.baseWidth = (float) this.viewWidth / scale[0];
        this.baseHeight = (float) this.viewHeight / scale[1];
        this.scaledWidth = baseWidth * scaleSize;
        this.scaledHeight = baseHeight * scaleSize;
    }

    /**
     * 有没书写批注
     */
    public boolean hasWriteMarks() {
        boolean hasWriteMarks = false;
        String type = PaintMarkType.WRITE_MARK.getType();
        for (PaintMark paintMark : marks) {
            if (TextUtils.equals(paintMark.getType(), type)) {
                hasWriteMarks = true;
                break;
            }
        }
        return hasWriteMarks;
    }

    /**
     * 清空数据
     */
    public void clear() {
        currentPath.reset();
        // marks may be the very list handed to setMarks, so clearing it also empties the caller's
        // list.
        marks.clear();
        strokesAbove.clear();
        strokesBelow.clear();
    }

    public Bitmap getBitmap() {
        return null;
    }

    public Bitmap getPreviewBitmap() {
        return null;
    }

    public List<PaintMark> getMarks() {
        return marks;
    }

    /**
     * 设置批注，清空笔迹与批注记录
     */
    public void setMarks(List<PaintMark> marks) {
        currentPath.reset();
        strokesAbove.clear();
        strokesBelow.clear();

        if (marks == null) {
            this.marks.clear();
        } else {
            // The list is kept by reference, so strokes saved later are appended to the caller's
            // list.
            this.marks = marks;
        }
    }

    public void draw(Canvas canvas) {
        // Saving and then restoring to this count keeps the matrix and the translate from
        // affecting anything drawn after this method.
        int count = canvas.save();
        canvas.concat(matrix);

        // 绘制当前笔迹
        if (currentPath != null) {
            canvas.drawPath(currentPath, drawPaint);
        }

        // 是否先绘制上方笔迹列表
        if (this.drawFirst) {
            for (Path path : strokesAbove) {
                canvas.drawPath(path, drawPaint);
            }

            // 移动画布
            canvas.translate(-splitWidth / 2, 0);

            for (Path path : strokesBelow) {
                canvas.drawPath(path, drawPaint);
            }
        } else {
            for (Path path : strokesBelow) {
                canvas.drawPath(path, drawPaint);
            }

            // 移动画布
            canvas.translate(splitWidth / 2, 0);

            for (Path path : strokesAbove) {
                canvas.drawPath(path, drawPaint);
            }

        }
        canvas.restoreToCount(count);
    }

    public boolean startStroke(MotionEvent event, float x, float y) {
        // The previous path is already stored by endStroke, so a new object is needed rather than
        // a reset one.
        currentPath = new Path();
        currentPoints = new ArrayList<List<Integer>>();

        // 添加线宽
        drawPaint.setStrokeWidth(strokeWidth);

        // 是书写模式才添加笔迹
        if (currentPaint == drawPaint) {
            // 记录点到笔画
            recordPoint(event, x, y);
            // 添加当前笔画
            currentPath.moveTo(toScreenX(x), toScreenY(y));
        }

        lastX = x;
        lastY = y;

        return true;
    }

    public boolean moveStroke(MotionEvent event, float x, float y) {
        // 是书写模式才记录笔迹
        if (currentPaint == drawPaint) {
            // 记录点到笔画
            recordPoint(event, x, y);
            // 添加当前笔画
            currentPath.quadTo(toScreenX((lastX + x) / 2),
                    toScreenY((lastY + y) / 2), toScreenX(x), toScreenY(y));
        }

        lastX = x;
        lastY = y;

        return true;
    }

    /**
     * A mark is saved only when event is non-null; replay passes null, which also keeps
     * replayMarks from adding to the list it is iterating. The stored points list is handed over
     * as is, and startStroke makes a new one for the next stroke.
     */
    public boolean endStroke(MotionEvent event, float lastX, float lastY) {
        if (currentPaint == drawPaint) {
            if (this.drawFirst) {
                strokesAbove.add(currentPath);
            } else {
                strokesBelow.add(currentPath);
            }

            currentPath = new Path();

            saveStroke(event, currentPoints);
        }

        this.lastX = lastX;
        this.lastY = lastY;

        return true;
    }

    public float getLastX() {
        return lastX;
    }

    public float getLastY() {
        return lastY;
    }

    public boolean isInside(MotionEvent event) {
        boolean inside = false;
        // Integer division by 100 widens the accepted range: 10099 gives 100, which counts as
        // inside, and -99 gives 0 because Java division truncates toward zero.
        int x = toNormalizedX(event.getX()) / 100;

        if (x >= 0 && x <= 100) {
            int y = toNormalizedY(event.getY()) / 100;
            if (y >= 0 && y <= 100) {
                inside = true;
            }
        }
        return inside;
    }

    /**
     * 记录笔画数据
     */
    private void recordPoint(MotionEvent event, float x, float y) {
        if (event != null && currentPaint == drawPaint) {
            List<Integer> point = new ArrayList<Integer>();
            point.add(toNormalizedX(x));
            point.add(toNormalizedY(y));

            // ACTION_DOWN begins a new point list; events from onScroll are normally moves, so
            // they append to the list made in startStroke.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                currentPoints = new ArrayList<List<Integer>>();
            }
            this.currentPoints.add(point);
        }
    }

    private void saveStroke(MotionEvent event, List<List<Integer>> array) {
        if (event != null) {
            PaintMark mark = new PaintMark();
            mark.setType(PaintMarkType.WRITE_MARK.getType());
            mark.setArray(array);
            mark.setTopicNum(topicNum);
            mark.setNum(num);
            mark.setW(100.0F);
            mark.setH(100.0F);

            this.marks.add(mark);
        }
    }

    /**
     * 从触屏坐标，转换到显示屏坐标
     */
    public int toScreenX(float x) {
        // The point is laid out on the unzoomed image centred in the view, and the matrix adds
        // zoom and pan. Example: viewWidth 1080 and baseWidth 540 give a left edge of 270, so
        // normalized 5000 maps to 540, the view centre.
        float oX = toNormalizedX(x);

        float tempX = viewWidth / 2.0F - baseWidth / 2;
        float newX = tempX + (oX / 10000.0F) * baseWidth;
        return (int) newX;
    }

    public int toScreenY(float y) {
        float oY = toNormalizedY(y);

        float tempY = viewHeight / 2.0F - baseHeight / 2;
        float newY = tempY + (oY / 10000.0F) * baseHeight;
        return (int) newY;
    }

    /**
     * 从触屏坐标，转换到数据式坐标
     */
    public int toNormalizedX(float x) {
        // Maps the image's left edge to 0 and its right edge to 10000. Example: with scaledWidth
        // 810 and offsetX 540, x = 135 gives 0, x = 540 gives 5000 and x = 945 gives 10000.
        return Math.round(((scaledWidth / 2 - offsetX + x) / scaledWidth)
                * 10000.0F);
    }

    public int toNormalizedY(float y) {
        return Math.round(((scaledHeight / 2 - offsetY + y) / scaledHeight)
                * 10000.0F);
    }

    /**
     * 从数据式坐标，转换到触屏坐标
     */
    public float toCanvasX(float x) {
        // Inverse of toNormalizedX: 5000 with scaledWidth 810 and offsetX 540 gives 540.
        return x / 10000.0F * scaledWidth - scaledWidth / 2 + offsetX;
    }

    public float toCanvasY(float y) {
        return y / 10000.0F * scaledHeight - scaledHeight / 2
                + offsetY;
    }

    /**
     * The argument is only checked for being non-empty; the loop walks this.marks, which
     * CanvasPhotoView sets to the same list just before. Points without exactly two values are
     * skipped.
     */
    public void replayMarks(List<PaintMark> marks, int width, int height) {
        if (width > 0 && height > 0 && marks != null && marks.size() > 0) {
            // Replay switches to draw mode for each write mark, so the caller's mode is saved here
            // and restored after the loop.
            byte oldMode = mode;
            for (PaintMark paintMark : this.marks) {
                // 写批注
                if (TextUtils.equals(paintMark.getType(),
                        PaintMarkType.WRITE_MARK.getType())) {
                    setMode(DrawModes.MODE_DRAW);
                    List<List<Integer>> arrays = paintMark.getArray();
                    if (arrays != null && arrays.size() > 0) {
                        List<Integer> point;
                        point = arrays.get(0);
                        if (point.size() == 2) {
                            float canvasX = toCanvasX(point.get(0));
                            float canvasY = toCanvasY(point.get(1));
                            startStroke(null, canvasX, canvasY);
                        }
                        for (int i = 1; i < arrays.size(); i++) {
                            point = arrays.get(i);
                            if (point.size() == 2) {
                                float canvasX = toCanvasX(point.get(0));
                                float canvasY = toCanvasY(point.get(1));
                                moveStroke(null, canvasX, canvasY);
                            }
                        }
                    }
                }
                // Runs for every mark, including marks that are not write marks, and with a null
                // event, so no mark is added while the list is being iterated.
                endStroke(null, this.lastX, this.lastY);
                currentPath.reset();
            }

            // 恢复书写/擦除模式
            setMode(oldMode);
        }
    }

    /**
     * 置画笔为当前笔
     */
    private void useDrawPaint() {
        // Each paint is created once and then reused, because the stroke methods compare
        // currentPaint to drawPaint by identity.
        if (currentPaint == null || currentPaint != drawPaint) {
            if (drawPaint == null) {
                drawPaint = new Paint();
                drawPaint.setAntiAlias(true);
                drawPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                drawPaint.setDither(true);
                drawPaint.setColor(Color.RED);
                drawPaint.setStyle(Paint.Style.STROKE);
                drawPaint.setStrokeJoin(Paint.Join.ROUND);
                drawPaint.setStrokeCap(Paint.Cap.ROUND);
                drawPaint.setStrokeWidth(strokeWidth);
            }
            currentPaint = drawPaint;
        }
    }

    /**
     * 置橡皮为当前笔
     */
    private void useEraserPaint() {
        if (currentPaint == null || currentPaint != eraserPaint) {
            if (eraserPaint == null) {
                eraserPaint = new Paint();
                eraserPaint.setAntiAlias(true);
                eraserPaint.setDither(true);
                eraserPaint.setColor(Color.WHITE);
                eraserPaint.setStyle(Paint.Style.STROKE);
                eraserPaint.setStrokeJoin(Paint.Join.ROUND);
                eraserPaint.setStrokeCap(Paint.Cap.ROUND);
                eraserPaint.setStrokeWidth(strokeWidth);
                eraserPaint.setXfermode(new PorterDuffXfermode(
                        PorterDuff.Mode.CLEAR));
            }
            currentPaint = eraserPaint;
        }
    }
}
