/*
 * Captures handwriting on a transparent SurfaceView drawn above the window and hands the strokes
 * to a recognizer. When isCanvas is true, touch events extend a smoothed Path and record integer
 * points in mPoints. A background HandlerThread redraws the whole Path on each refresh message.
 * The Path is shared by the touch and render threads under its own lock. Each pen-up schedules a
 * check 100 ms later that runs RecognizeUtils.hcrRecognize on the recorded points, then either
 * sends the result array to the external handler or clears the canvas.
 */
package com.iflytek.module_mark_homework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iflytek.commonlibrary.utils.interfaces.RecognizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义画笔
 */
public class SimplePaintView extends SurfaceView implements SurfaceHolder.Callback{
    private Paint mPaint;
    SurfaceHolder mSurfaceHolder = null;
    private HandlerThread mMasterThread = null;
    private Handler mMasterHandler = null;
    private final int MSG_REFRESH = 0;//绘制图像
    /**
     * Set on every ACTION_DOWN so the delayed recognition task can tell whether a new stroke began
     * after the pen was lifted.
     */
    long time;

    private Path mPath;
    /**
     * Last touch position, used by actionMove as the start and control point of the next quadratic
     * segment.
     */
    private float mX = 0;
    private float mY = 0;
    //模式设定
    public static final int UP_MODE = 2;

    private boolean isCanvas = false;
    /**
     * Reset to false on every pen-up. If it is true when timeRunnable runs, recognition is skipped
     * for that pen-up.
     */
    public boolean isExit = false;

    //外部传入一个handler对象
    Handler mMsgHandler = null;

    public void setMsgHandler(Handler msgHandler) {
        this.mMsgHandler = msgHandler;
    }

    public void setIsCanvas(boolean isCanvas) {
        this.isCanvas = isCanvas;
    }

    //设置画笔粗细
    public void setPenWidth(int penWidth) {
        mPaint.setStrokeWidth(penWidth);
    }

    public void setPenColor(int penColor) {
        mPaint.setColor(penColor);
    }

    public SimplePaintView(Context context) {
        super(context);
        init();
    }

    public SimplePaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(false);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.RED);

        mSurfaceHolder = this.getHolder();

        //背景透明
        setZOrderOnTop(true);
        // A transparent format together with setZOrderOnTop lets the content underneath show
        // through wherever no stroke is drawn.
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        mSurfaceHolder.addCallback(this);

        if (mPath == null) {
            mPath = new Path();
        }
    }

    /**
     * Holds every stroke point in touch order. Each pen-up appends (-1,-1) as a separator, so two
     * strokes give points, marker, points, marker.
     */
    List<Point> mPoints = new ArrayList<>();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When isCanvas is false, events are still consumed by returning true but nothing is drawn
        // or recorded.
        if (isCanvas) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    time = System.currentTimeMillis();
                    actionDown(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    actionUp();
                    isExit = false;
                    // Each pen-up posts its own delayed check. A stroke started within the delay
                    // makes the check return early, because of the time test inside it.
                    postDelayed(timeRunnable, 100);
                    break;

            }
        }
        return true;
    }

    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isExit) {
                Log.d("DataOpt", "进入isExit");
            } else {
                Log.d("DataOpt", "开始识别输入");
                //抬笔100毫秒后进行手写识别
                if (System.currentTimeMillis() - time < 100) {
                    return;
                }
                float c[] = new float[5];
                int size = mPoints.size();
                int[] x = new int[size];
                int[] y = new int[size];
                for (int i = 0 ; i < size ; i++) {
                    Point point = mPoints.get(i);
                    x[i] = point.x;
                    y[i] = point.y;
                }
                // The x and y arrays are parallel and include the (-1,-1) separators. The result
                // is written into c, and only a positive count is treated as a result.
                int count = RecognizeUtils.hcrRecognize(x, y, c, 0f, 100f);
                if (count > 0) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = c;
                    mMsgHandler.sendMessage(message);
                } else {
                    // Clearing the canvas on zero or negative count also empties mPoints, so the
                    // next attempt starts from fresh strokes.
                    clearCanvas();
                }
            }
        }
    };

    /**
     * 设置手写画笔的路径
     *
     * @param x
     * @param y
     */
    private void actionDown(float x, float y) {
        synchronized (mPath) {
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
        }
        //记录手写的点
        Point mPoint = new Point();
        mPoint.set((int) x, (int) y);
        mPoints.add(mPoint);
    }

    private void actionMove(float x, float y) {
        synchronized (mPath) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            // Skips zero-length moves so repeated events at one position add no degenerate curve.
            if (dx > 0 || dy > 0) {
                // Smooths the line by curving toward the midpoint with the previous point as
                // control. For example, going from (10,10) to (20,30) adds a curve with control
                // (10,10) that ends at (15,20).
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            }
            mX = x;
            mY = y;
        }
        invalidate();

        //记录手写的点
        Point mPoint = new Point();
        mPoint.set((int) x, (int) y);
        mPoints.add(mPoint);
    }

    private void actionUp() {
        invalidate();


        //记录手写的点
        Point mPoint = new Point();
        // Pen-up has no coordinates of its own, so a sentinel point marks where the stroke ended.
        mPoint.set(-1, -1);
        mPoints.add(mPoint);
    }

    /**
     * Called from the render thread while touch handling may be editing the Path, hence the lock.
     */
    final void drawCanvas(Canvas mCanvas) {
        if (mPath != null) {
            synchronized (mPath) {
                mCanvas.drawPath(mPath, this.mPaint);
            }
        }
    }

    public void clearCanvas() {
        synchronized (mPath) {
            mPath.reset();
        }
        mPoints.clear();

        // Unlike the refresh path, this locks and clears the surface on the calling thread right
        // away.
        Canvas mCanvas = mSurfaceHolder.lockCanvas();
        if (mCanvas != null) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mSurfaceHolder.unlockCanvasAndPost(mCanvas);
        }
    }

    /**************************************************************************
     * SurfaceView interface implement
     **************************************************************************/
    public void surfaceCreated(SurfaceHolder holder) {
        // Rendering runs on its own looper thread so that locking and posting the surface does not
        // block touch handling.
        this.mMasterThread = new HandlerThread("MasterThread");
        this.mMasterThread.start();
        this.mMasterHandler = new Handler(this.mMasterThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_REFRESH: {
                        if (mSurfaceHolder != null) {
                            Canvas mCanvas = mSurfaceHolder.lockCanvas();
                            if (mCanvas != null) {
                                mCanvas.drawColor(Color.TRANSPARENT,
                                        PorterDuff.Mode.CLEAR);
                                drawCanvas(mCanvas);
                                mSurfaceHolder.unlockCanvasAndPost(mCanvas);
                            }
                        }
                    }
                    break;
                }
            }
        };
        // The first full redraw is delayed by 100 ms after the surface is created.
        this.mMasterHandler.sendEmptyMessageDelayed(MSG_REFRESH, 100);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        this.mMasterHandler.sendEmptyMessage(MSG_REFRESH);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.mMasterThread != null) {
            // After quit, messages sent to mMasterHandler are no longer processed, so nothing
            // draws until the surface is created again.
            this.mMasterThread.quit();
            this.mMasterThread = null;
        }
    }

    /**
     * Replaces the normal view invalidation with a surface redraw. Pending refreshes are removed
     * first so bursts of move events lead to a single redraw. Before surfaceCreated, the handler
     * is null and nothing is drawn.
     */
    @Override
    public void invalidate() {
        if (this.mMasterHandler != null) {
            this.mMasterHandler.removeMessages(MSG_REFRESH);
            this.mMasterHandler.sendEmptyMessage(MSG_REFRESH);
        }
    }
}
