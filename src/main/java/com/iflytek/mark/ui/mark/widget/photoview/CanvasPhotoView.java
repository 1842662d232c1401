/*
 * A zoomable photo view that lets the user draw freehand strokes on the shown image and reports
 * taps on the image to a MarkListener. onTouch decides each gesture on ACTION_DOWN: it refreshes
 * the drawer's bounds from the view size, zoom and image centre, and tests whether the touch lands
 * on the image. Locked gestures, and gestures that start off the image, go to PhotoView's own
 * handling. Other gestures feed the GestureDetector: onScroll starts and then extends a stroke in
 * MarkDrawer, and onSingleTapUp forwards the tap. ACTION_UP ends the stroke, and the scrolling
 * flag pairs these start, move and end calls.
 */
package com.iflytek.mark.ui.mark.widget.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.photoview.PhotoView;
import com.iflytek.mark.ui.mark.model.PaintMark;
import com.iflytek.mark.ui.mark.widget.panellist.PanelListType;
import com.iflytek.mark.ui.mark.widget.photoview.draw.DrawModes;
import com.iflytek.mark.ui.mark.widget.photoview.draw.MarkDrawer;
import com.iflytek.mark.ui.mark.widget.photoview.draw.MarkListener;

import java.util.List;

public class CanvasPhotoView extends PhotoView implements
        GestureDetector.OnGestureListener, View.OnTouchListener {

    private MarkDrawer drawer = null;
    private MarkListener markListener;
    private GestureDetector gestureDetector;
    /**
     * When true, every touch goes to PhotoView's handling and no stroke is drawn.
     */
    private boolean gestureLocked = false;
    // 是否正在绘制中.
    private boolean scrolling = false;
    // 是否触点在绘制层内容内部.
    private boolean touchInside = false;
    /**
     * Holds a value only if it contains the ADD or REDUCE type string; null turns off tap
     * forwarding in notifyMarkTouch.
     */
    private String panelType;

    public CanvasPhotoView(Context context) {
        this(context, null);
    }

    public CanvasPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanvasPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawer();
        // 触发onDraw()绘制CustomView
        setWillNotDraw(false);

        if (StringUtils2.parseSdkVersion(Build.VERSION.SDK, 19) < 19) {
            // 禁用硬件加速
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Fed only from onTouch, and only with events that fall on the image.
        gestureDetector = new GestureDetector(getContext(), this);
    }

    private void initDrawer() {
        // 最大可缩小倍数.
        setMaxZoomOutScale(10.0F);
        // 最大可放大倍数.
        setMaxZoomInScale(3.0F);
        // MarkDrawer concatenates this matrix in draw(), so strokes are rendered through the
        // photo's display transform.
        drawer = new MarkDrawer(getContext(), getDisplayMatrix());
        drawer.setMode(DrawModes.MODE_DRAW);
        // 关闭缩放中心点偏移锁定.
        setCenterOffsetLocked(false);
        // The view is its own touch listener, so onTouch chooses between drawing and PhotoView's
        // zoom and pan handling.
        setOnTouchListener(this);
    }

    public MarkDrawer getDrawer() {
        return drawer;
    }

    public void setMarkListener(MarkListener markListener) {
        this.markListener = markListener;
    }

    public void setGestureLocked(boolean gestureLocked) {
        this.gestureLocked = gestureLocked;
    }

    public void setPanelType(String panelType) {
        if (panelType != null
                && (panelType.contains(PanelListType.ADD.getType()) || panelType
                .contains(PanelListType.REDUCE.getType()))) {
            this.panelType = panelType;
        } else {
            this.panelType = null;
        }
    }

    /**
     * setMarks(null) empties the mark list and every stroke path; postInvalidate lets this be
     * called off the UI thread.
     */
    public void clearMarks() {
        this.drawer.setMarks(null);
        postInvalidate();
    }

    /**
     * Removes every mark and stroke at once, not just the last one, and only when at least one
     * write mark exists.
     */
    public void undoMark() {
        if (this.drawer.hasWriteMarks()) {
            this.drawer.clear();
            postInvalidate();
        }
    }

    /**
     * The display rect centre becomes the drawer's offset, so a touch at that centre maps to
     * normalized 5000,5000. On an exception the previous bounds stay in use.
     */
    public void updateLayout() {
        try {
            this.drawer.setBounds(getWidth(), getHeight(), getScale(), getDisplayRect()
                    .centerX(), getDisplayRect().centerY());
        } catch (Exception e) {
            System.out.println(">>>devlog: e = " + e.toString());
        }
    }

    /**
     * replayMarks rebuilds paths only when the width and height are above zero, so a call before
     * layout stores the marks but draws none of them.
     */
    public void setMarks(List<PaintMark> marks) {
        this.drawer.setMarks(marks);
        this.drawer.replayMarks(marks, getWidth(), getHeight());
        invalidate();
    }

    public void notifyMarkTouch(MotionEvent event) {
        if (panelType != null && drawer.isInside(event)) {
            this.markListener.onPointTouched(panelType, event.getX(),
                    event.getY());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawer.draw(canvas);
    }

    /**
     * Clears scrolling so that the first onScroll of a new gesture starts a fresh stroke instead
     * of extending the old one.
     */
    public boolean onDown(MotionEvent e) {
        scrolling = false;
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    // 做出选项.
    public boolean onSingleTapUp(MotionEvent e) {
        notifyMarkTouch(e);
        return false;
    }

    /**
     * Uses e2, the current point, for both start and move; the gesture's down point e1 is not
     * added to the stroke.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // 手势未被锁定才涂画.
        if (!gestureLocked) {
            if (scrolling) {
                drawer.moveStroke(e2, e2.getX(), e2.getY());
            } else {
                scrolling = true;
                drawer.startStroke(e2, e2.getX(), e2.getY());
            }
            invalidate();
        }
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        // Bounds and the inside test are fixed once per gesture; touchInside then routes every
        // later event of that gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            updateLayout();
            touchInside = drawer.isInside(event);
        }

        if (gestureLocked || !touchInside) {
            return super.onTouch(v, event);
        } else {
            boolean isInside = drawer.isInside(event);
            // 触点在图片区域内才交给手势监听
            if (isInside) {
                // Points that leave the image are not passed on, so they never extend the stroke.
                gestureDetector.onTouchEvent(event);
            }

            // 手指松开时结束当前笔画.
            if (action == MotionEvent.ACTION_UP && scrolling) {
                // If the finger lifts off the image, the stroke ends at the last point that was on
                // the image rather than at the outside point.
                if (isInside) {
                    drawer.endStroke(event, event.getX(), event.getY());
                } else {
                    drawer.endStroke(event, drawer.getLastX(), drawer.getLastY());
                }
                scrolling = false;
            }
        }

        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

}
