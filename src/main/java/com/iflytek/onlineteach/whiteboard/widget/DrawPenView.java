/*
 * A zoomable image view that records finger strokes into an off-screen ARGB bitmap and draws that
 * bitmap over the image on each frame. onTouch dismisses popups, then sends events to onTouchEvent
 * when drawing or eraser mode is on, and to PhotoView's own handling otherwise. onTouchEvent
 * builds a smoothed path and paints it into the bitmap with the active paint. usePenMode and
 * useEraserMode swap that paint and the mode flags. The bitmap and its canvas are created in the
 * first onDraw, so clearCanvas and stroke drawing depend on a draw pass having happened.
 */
package com.iflytek.onlineteach.whiteboard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.app.framework.widget.photoview.PhotoView;
import com.iflytek.onlineteach.R;
import com.iflytek.onlineteach.whiteboard.listener.EraserStateListener;
import com.iflytek.onlineteach.whiteboard.listener.PopDismissListener;
import com.iflytek.onlineteach.whiteboard.utils.WhiteBoardVariable;

/**
 * 画笔VIEW，可以在上面操作
 */
public class DrawPenView extends PhotoView implements View.OnTouchListener {
    private Context context;
    private Paint penPaint = null;                  // 笔触画笔
    private Paint eraserPaint = null;               // 橡皮画笔
    private Paint activePaint = null;               // 当前会用到的画笔
    private Paint bitmapPaint = null;               // bitmap画笔
    private Path path = null;                       // 画笔路径线
    private Bitmap canvasBitmap = null;             // 画布Bitmap
    private Canvas canvas = null;                   // 画布
    /**
     * The stroke width is twice this value; usePenMode and setPenSize apply it.
     */
    public int penSize = WhiteBoardVariable.PenSize.MIDDLE;                    // 笔触大小
    public int penColor = WhiteBoardVariable.Color.RED;                      // 画笔颜色
    private EraserStateListener modeListener = null;
    private boolean eraserMode = false;
    /**
     * The last touch point. It is the control point for path smoothing and the centre of the
     * eraser icon in onDraw.
     */
    float lastX, lastY;
    /**
     * False between ACTION_DOWN and ACTION_UP; the eraser icon is drawn only while this is false.
     */
    private boolean touchUp = true;
    private Rect srcRect;
    private RectF dstRect = null;
    private Bitmap eraserBitmap;
    /**
     * Fetched once in init. onDraw maps the bitmap's destination rectangle through it, and strokes
     * are drawn through its inverse so they land in bitmap coordinates.
     */
    private Matrix matrix = null;
    private float scale = 1;

    public void setTouchListener(PopDismissListener touchListener){
        this.touchListener = touchListener;
    }

    private PopDismissListener touchListener;

    // Flag to enable the draw in the canvas.
    // True is drawable.
    private boolean drawEnabled = true;

    public DrawPenView(Context context) {
        super(context);
        init(context);
    }

    public DrawPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawPenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 属性初始化，初始化画笔、画布默认值
     */
    public void init(Context context){
        this.context = context;
        // 设置监听器
        this.setOnTouchListener(this);
        drawEnabled = true;
        path = new Path();
        // Field initializers have already run, so the pen paint starts red at the middle size.
        // modeListener is still null here, so no callback fires.
        usePenMode();
        matrix = getDisplayMatrix();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        setZoomable(false);
        // Decoded once here; the first call to useEraserMode scales it to 60x60 px.
        eraserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_eraser_press);
    }

    public void usePenMode(){
        if(modeListener != null){
            modeListener.onEraserChanged(false);
        }
        if(penPaint == null){
            penPaint = new Paint();
            penPaint.setAntiAlias(true);
            penPaint.setDither(true);
            penPaint.setColor(penColor);
            penPaint.setStyle(Paint.Style.STROKE);
            penPaint.setStrokeJoin(Paint.Join.ROUND);
            penPaint.setStrokeCap(Paint.Cap.ROUND);
            // Width is double penSize: MIDDLE at density 2.0 is 6 px, so the stroke is 12 px.
            penPaint.setStrokeWidth(penSize * 2);
        }
        activePaint = penPaint;
        setEraserMode(false);
        // Pen mode sets drawEnabled and clears eraserMode. The touch handlers accept strokes when
        // either flag is set.
        setDrawEnabled(true);
    }

    public void setModeListener(EraserStateListener modeListener) {
        this.modeListener = modeListener;
    }

    public void useEraserMode(){
        if(modeListener != null ){
            modeListener.onEraserChanged(true);
        }
        if(eraserPaint == null){
            eraserPaint = new Paint();
            eraserPaint.setAntiAlias(true);
            eraserPaint.setDither(true);
            eraserPaint.setColor(penColor);
            eraserPaint.setStyle(Paint.Style.STROKE);
            eraserPaint.setStrokeJoin(Paint.Join.ROUND);
            eraserPaint.setStrokeCap(Paint.Cap.ROUND);
            // CLEAR makes the pixels under the stroke transparent in canvasBitmap, so the color
            // set above has no visible effect.
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            eraserPaint.setStrokeWidth(WhiteBoardVariable.EraserSize.MIDDLE * 2);
            // This runs inside the null check, so the icon is scaled only once.
            eraserBitmap = Bitmap.createScaledBitmap(eraserBitmap, 60, 60, true);
        }
        activePaint = eraserPaint;
        setEraserMode(true);
        // Eraser mode clears drawEnabled but sets eraserMode, so touches are still turned into
        // strokes.
        setDrawEnabled(false);
    }


    public boolean isDrawEnabled() {
        return drawEnabled;
    }

    public void setDrawEnabled(boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
    }

    public boolean isEraserMode() {
        return eraserMode;
    }

    public void setEraserMode(boolean eraserMode) {
        this.eraserMode = eraserMode;
    }

    /**
     * 清空画布
     */
    public void clearCanvas(){
        if(modeListener != null){
            modeListener.onEraserChanged(false);
        }
        if(canvasBitmap != null && !canvasBitmap.isRecycled()){
            canvasBitmap.recycle();
            canvasBitmap = null;
        }
        path.reset();
        // Sizes the new bitmap from the off-screen canvas, which onDraw must already have created.
        // The blank bitmap replaces the old strokes instead of clearing them in place.
        canvasBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(canvasBitmap);
        postInvalidate();
    }

    /**
     * 改变笔触大小
     */
    public void setPenSize(int pensize){
        penSize = pensize;
        // Only the pen paint changes; the eraser width stays fixed.
        penPaint.setStrokeWidth(penSize * 2);
    }

    /**
     * 改变笔触颜色
     */
    public void setPenColor(int penColor){
        this.penColor = penColor;
        penPaint.setColor(penColor);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Created on the first draw, when getWidth and getHeight reflect the laid-out size.
        if(canvasBitmap == null){
            canvasBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(canvasBitmap);
            this.canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // Starts fully transparent, so the image shows through wherever nothing has been
            // drawn.
            this.canvas.drawColor(context.getResources().getColor(R.color.transparent));
            if (srcRect == null) {
                srcRect = new Rect(0, 0, getWidth(), getHeight());
            }
            if (dstRect == null) {
                dstRect = new RectF(0, 0, getWidth(), getHeight());
            }
        }
        // Recomputed every frame from the view bounds mapped through the display matrix, so the
        // stroke bitmap follows the image's pan and zoom.
        dstRect.set(0, 0, getWidth(), getHeight());
        matrix.mapRect(dstRect);

        if (activePaint == eraserPaint) {
            // Resets the eraser to its fixed MIDDLE width on each frame while it is active.
            activePaint.setStrokeWidth(WhiteBoardVariable.EraserSize.MIDDLE * 2);

        }
        canvas.drawBitmap(canvasBitmap, srcRect, dstRect, bitmapPaint);
        // The icon is centred on the last touch point: a 60x60 icon at (100, 200) is drawn from
        // (70, 170).
        if (activePaint == eraserPaint && !touchUp) {
            // Drawn onto the view canvas, not into canvasBitmap, so the icon is never kept. It
            // is drawn after the stroke bitmap, so it stays visible over the strokes.
            canvas.drawBitmap(eraserBitmap, lastX - eraserBitmap.getWidth() / 2, lastY - eraserBitmap.getHeight() / 2, null);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if(touchListener != null) {
            // Popups are dismissed on every touch, whatever the mode.
            touchListener.dismissPopups();
        }

        if (isDrawEnabled() || isEraserMode()) {
            // Returns onTouchEvent's result, which is always true, so the event is consumed.
            // Otherwise PhotoView handles it and false is returned.
            return onTouchEvent(event);
        }else{
            super.onTouch(v,event);
        }

        return false;
    }

    /**
     * 操作时画布的绘制
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (isDrawEnabled() | isEraserMode()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchUp = false;
                    scale = getScale();
                    path.moveTo(x, y);
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Quadratic smoothing: the previous point is the control point and the curve
                    // ends at the midpoint to the new point. With last (0, 0) and new (10, 4), the
                    // curve ends at (5, 2).
                    path.quadTo(lastX, lastY, ((lastX + x) / 2), (lastY + y) / 2);
                    lastX = x;
                    lastY = y;

                    Matrix mm = new Matrix();
                    // The inverse of the display matrix turns view coordinates into bitmap
                    // coordinates, so the stroke lands where the finger appears on the zoomed
                    // image.
                    matrix.invert(mm);
                    if (mm != null){
                        canvas.setMatrix(mm);
                    }

                    // Each move draws the whole path since ACTION_DOWN, not only the new segment.
                    canvas.drawPath(path, activePaint);
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp = true;
                    path.lineTo(lastX, lastY);
                    // The stroke is already in the bitmap, so the path is emptied for the next
                    // ACTION_DOWN.
                    path.reset();
                    break;
            }
            postInvalidate();
        }
        return true;
    }
}
