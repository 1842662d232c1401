/*
 * Draws a resizable crop box over its parent content, darkens everything outside it, and reports
 * the box when the left button is tapped. cropRect is the one source of all geometry: the eight
 * drag handles, both buttons, their touch areas and the four masks are rebuilt from it, first by
 * initResources and then by resizeCrop after each drag step. Nothing exists until the first
 * onDraw, which builds everything while cropRect is null, so setCropSize and setMinX must be
 * called before drawing. onTouchEvent chooses a mode on ACTION_DOWN, feeds movement deltas to
 * resizeCrop, and acts on ACTION_UP.
 */
package com.iflytek.lib.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.lib.tool.utils.DensityUtil;
import com.iflytek.lib.tool.utils.GeometryUtils;

public class FocusView extends View {
    /**
     * One flag per drag mode. ACTION_DOWN sets at most one of these flags or one of the two press
     * flags, and ACTION_UP or ACTION_CANCEL clears them all.
     */
    private boolean draggingBottomLeft;
    private boolean draggingBottomMiddle;
    private boolean draggingBottomRight;
    private boolean draggingBody;
    private boolean draggingLeft;
    private boolean draggingRight;
    private boolean draggingTopLeft;
    private boolean draggingTopMiddle;
    private boolean draggingTopRight;
    private boolean fullScreenPressed;
    private boolean togglePressed;
    /**
     * Dark rectangles that surround cropRect. Each one may be null, and onDraw skips the null
     * ones.
     */
    private RectF leftMask;
    private RectF topMask;
    private RectF rightMask;
    private RectF bottomMask;
    private IOnFullScreenListener cutListener;
    private Context context;
    /**
     * Touch areas 2*handleSize thick around each corner and along each edge. The edge areas stop
     * handleSize short of the corners, so the corner and edge areas do not overlap.
     */
    private RectF bottomHandle;
    private RectF bottomLeftHandle;
    private RectF bottomRightHandle;
    private RectF cropRect;
    private RectF leftHandle;
    private RectF rightHandle;
    /**
     * A buttonSize square left of the box's horizontal centre that shows fullScreenIcon.
     * fullScreenButtonRect mirrors it right of the centre and shows the open or close icon.
     */
    private RectF toggleButtonRect;
    private RectF topHandle;
    private RectF topLeftHandle;
    private RectF topRightHandle;
    /**
     * 全屏按钮的区域
     */
    private RectF fullScreenTouchRect;
    /**
     * Touch area around fullScreenButtonRect; an ACTION_UP inside it calls toggleExpanded.
     * fullScreenTouchRect is built the same way around toggleButtonRect, and an ACTION_UP there
     * calls notifyCutScreen.
     */
    private RectF toggleTouchRect;
    /**
     * 抽屉的真实可见区域
     */
    private RectF fullScreenButtonRect;
    private Paint paint;
    /**
     * 左边内缩的宽度
     */
    private int minX = 0;
    /**
     * 顶部内缩的宽度
     */
    private int minY = 0;
    /**
     * 底部内缩的宽度
     */
    private int bottomInset = 0;
    /**
     * 裁剪框的宽高
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * 拖拽区域的半宽
     */
    private int handleSize = 30;
    /**
     * 图标的实际大小
     */
    private int buttonSize;
    /**
     * Button backgrounds stretched over the two touch areas. bgLeftPressed replaces bgLeft while
     * fullScreenPressed is set.
     */
    private Bitmap bgLeftPressed;
    private Bitmap bgRight;
    private Bitmap bgLeft;
    private Bitmap fullScreenIcon;

    /**
     * Handle markers: cornerMiddle is drawn on both side edges and cornerTopMiddle on both the top
     * and bottom edges.
     */
    private Bitmap cornerTopLeft;
    private Bitmap cornerMiddle;
    private Bitmap cornerTopMiddle;
    private Bitmap cornerTopRight;
    private Bitmap cornerBottomRight;
    private Bitmap cornerBottomLeft;
    /**
     * Applies anti-aliasing and bitmap filtering to everything drawn in onDraw.
     */
    private PaintFlagsDrawFilter drawFilter;
    private Bitmap openIcon;
    private Bitmap closeIcon;
    /**
     * When true, the masks are drawn semi-transparent (0xaa000000) with the close icon. When
     * false, they are opaque with the open icon. initResources sets it to true.
     */
    private boolean expanded;

    /**
     * Only stores the context and the draw filter; the geometry waits for setCropSize and the
     * first onDraw.
     */
    public FocusView(final Context context) {
        super(context);

        this.context = context;
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Adds one drag step's deltas to the four edges, clamps the result to the view and rebuilds
     * every derived rectangle. Callers pass non-zero deltas only for the edges being dragged. A
     * body drag passes the same x delta to left and right and the same y delta to top and bottom,
     * so the box moves without resizing.
     */
    private void resizeCrop(float xLeftMove, float yTopMove, float xRightMove, float yBottomMove) {
        RectF oriCrop = new RectF(cropRect.left + xLeftMove, cropRect.top + yTopMove, cropRect.right + xRightMove, cropRect.bottom + yBottomMove);

        // 裁剪区域严格控制在父视图区域内
        if (oriCrop.left > oriCrop.right - handleSize * 2) {
            // A step that would make the box narrower or shorter than 2*handleSize (60 px) is
            // dropped whole, e.g. left 100 with right 150 fails because 100 > 150 - 60.
            return;
        }
        if (oriCrop.top > oriCrop.bottom - handleSize * 2) {
            return;
        }
        if (oriCrop.left < minX) {
            // Past the left limit both x deltas are zeroed, so a body drag also stops moving
            // sideways instead of being pinned to minX.
            xLeftMove = xRightMove = 0;
        }
        // Past the top limit the top moves by -cropRect.top, which puts it at y 0, e.g. top 20
        // dragged by -30 ends at 0. A body drag gives the bottom the same shift, so the height is
        // kept.
        if (oriCrop.top < minY) {
            if (yBottomMove != 0) {
                yBottomMove = -cropRect.top;
            }
            yTopMove = -cropRect.top;
        }
        // Past the right edge the right side is pinned to getWidth(), and a body drag shifts the
        // left by the same amount: with width 1000 and right 980, a +50 step becomes +20 for both
        // edges.
        if (oriCrop.right > getWidth()) {
            if (xLeftMove != 0) {
                xLeftMove = getWidth() - cropRect.right;
            }
            xRightMove = getWidth() - cropRect.right;
        }
        // Past the bottom limit (bottomInset stays 0 here) the bottom is pinned to getHeight(),
        // and a body drag shifts the top by the same amount.
        if (oriCrop.bottom > getHeight() - bottomInset) {
            if (yTopMove != 0) {
                yTopMove = getHeight() - cropRect.bottom;
            }
            yBottomMove = getHeight() - cropRect.bottom;
        }

        cropRect = new RectF(cropRect.left + xLeftMove, cropRect.top + yTopMove, cropRect.right + xRightMove, cropRect.bottom + yBottomMove);

        // 更新拉杆位置
        toggleButtonRect = new RectF(cropRect.left + ((cropRect.right - cropRect.left) / 2 - buttonSize - handleSize / 2), cropRect.bottom - buttonSize - handleSize * 2 / 3, cropRect.left + ((cropRect.right - cropRect.left) / 2 - handleSize / 2), cropRect.bottom - handleSize * 2 / 3);
        // Both buttons sit in one row whose bottom is handleSize*2/3 (20 px) above the box's
        // bottom edge, with a gap of handleSize around the centre. With box left 0, width 400 and
        // buttonSize 108, the left square spans x 77 to 185 and the right one spans x 215 to 323.
        fullScreenButtonRect = new RectF(cropRect.left + ((cropRect.right - cropRect.left) / 2 + handleSize / 2), cropRect.bottom - buttonSize - handleSize * 2 / 3, cropRect.left + ((cropRect.right - cropRect.left) / 2 + handleSize / 2) + buttonSize, cropRect.bottom - handleSize * 2 / 3);
        // Each touch area grows its square by handleSize/2 (15 px) on each side and by
        // handleSize/4 (7 px, integer division) above and below.
        fullScreenTouchRect = new RectF(toggleButtonRect.left - handleSize / 2, toggleButtonRect.top - handleSize / 4, toggleButtonRect.right + handleSize / 2, toggleButtonRect.bottom + handleSize / 4);
        toggleTouchRect = new RectF(fullScreenButtonRect.left - handleSize / 2, fullScreenButtonRect.top - handleSize / 4, fullScreenButtonRect.right + handleSize / 2, fullScreenButtonRect.bottom + handleSize / 4);
        // Corner handles are squares of side 2*handleSize centred on each corner, so they reach
        // handleSize outside the box, where a finger can grab them.
        topLeftHandle = new RectF(cropRect.left - handleSize, cropRect.top - handleSize, cropRect.left + handleSize, cropRect.top + handleSize);
        bottomLeftHandle = new RectF(cropRect.left - handleSize, cropRect.bottom - handleSize, cropRect.left + handleSize, cropRect.bottom + handleSize);
        topRightHandle = new RectF(cropRect.right - handleSize, cropRect.top - handleSize, cropRect.right + handleSize, cropRect.top + handleSize);
        bottomRightHandle = new RectF(cropRect.right - handleSize, cropRect.bottom - handleSize, cropRect.right + handleSize, cropRect.bottom + handleSize);
        leftHandle = new RectF(cropRect.left - handleSize, cropRect.top + handleSize, cropRect.left + handleSize, cropRect.bottom - handleSize);
        topHandle = new RectF(cropRect.left + handleSize, cropRect.top - handleSize, cropRect.right - handleSize, cropRect.top + handleSize);
        rightHandle = new RectF(cropRect.right - handleSize, cropRect.top + handleSize, cropRect.right + handleSize, cropRect.bottom - handleSize);
        bottomHandle = new RectF(cropRect.left + handleSize, cropRect.bottom - handleSize, cropRect.right - handleSize, cropRect.bottom + handleSize);

        // The left and right masks span only the box's height, while the top and bottom masks span
        // the full width, so together they cover everything except cropRect.
        if (cropRect.left > 0) {
            leftMask = new RectF(0, cropRect.top, cropRect.left, cropRect.bottom);
        } else {
            leftMask = null;
        }
        if (cropRect.right > 0) {
            rightMask = new RectF(cropRect.right, cropRect.top, getWidth(), cropRect.bottom);
        } else {
            rightMask = null;
        }
        if (cropRect.top > 0) {
            topMask = new RectF(0, 0, getWidth(), cropRect.top);
        } else {
            topMask = null;
        }
        if (cropRect.bottom > 0) {
            bottomMask = new RectF(0, cropRect.bottom, getWidth(), getHeight());
        } else {
            bottomMask = null;
        }
    }

    /**
     * Called from onDraw while cropRect is null. It decodes the bitmaps, places the box at (minX,
     * minY) at the size given by setCropSize, and builds the derived rectangles. Because it runs
     * during a draw, getWidth and getHeight already hold the laid-out size when the masks are
     * built.
     */
    private void initResources() {
        cornerTopLeft = BitmapFactory.decodeResource(getResources(), R.mipmap.corner_top_left);
        cornerBottomLeft = BitmapFactory.decodeResource(getResources(), R.mipmap.corner_bottom_left);
        cornerTopRight = BitmapFactory.decodeResource(getResources(), R.mipmap.corner_top_right);
        cornerBottomRight = BitmapFactory.decodeResource(getResources(), R.mipmap.corner_bottom_right);
        cornerTopMiddle = BitmapFactory.decodeResource(getResources(), R.mipmap.corner_top_middle);
        cornerMiddle = BitmapFactory.decodeResource(getResources(), R.mipmap.corner_middle);
        fullScreenIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.fullscreen);
        openIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_framwork_open);
        closeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_framwork_close);
        bgRight = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_right2);
        BitmapFactory.decodeResource(getResources(), R.mipmap.bg_right_p);
        bgLeft = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_left2);
        bgLeftPressed = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_left_p);

        // 设置裁剪区域
        cropRect = new RectF(minX, minY, minX + viewWidth, minY + viewHeight);

        paint = new Paint();
        paint.setColor(0xffff0000);
        paint.setStyle(Paint.Style.FILL);
        // Same geometry as in resizeCrop; a change to either copy must be made in the other as
        // well.
        toggleButtonRect = new RectF(cropRect.left + ((cropRect.right - cropRect.left) / 2 - buttonSize - handleSize / 2), cropRect.bottom - buttonSize - handleSize * 2 / 3, cropRect.left + ((cropRect.right - cropRect.left) / 2 - handleSize / 2), cropRect.bottom - handleSize * 2 / 3);
        fullScreenButtonRect = new RectF(cropRect.left + ((cropRect.right - cropRect.left) / 2 + handleSize / 2), cropRect.bottom - buttonSize - handleSize * 2 / 3, cropRect.left + ((cropRect.right - cropRect.left) / 2 + handleSize / 2) + buttonSize, cropRect.bottom - handleSize * 2 / 3);
        fullScreenTouchRect = new RectF(toggleButtonRect.left - handleSize / 2, toggleButtonRect.top - handleSize / 4, toggleButtonRect.right + handleSize / 2, toggleButtonRect.bottom + handleSize / 4);
        toggleTouchRect = new RectF(fullScreenButtonRect.left - handleSize / 2, fullScreenButtonRect.top - handleSize / 4, fullScreenButtonRect.right + handleSize / 2, fullScreenButtonRect.bottom + handleSize / 4);

        topLeftHandle = new RectF(cropRect.left - handleSize, cropRect.top - handleSize, cropRect.left + handleSize, cropRect.top + handleSize);
        bottomLeftHandle = new RectF(cropRect.left - handleSize, cropRect.bottom - handleSize, cropRect.left + handleSize, cropRect.bottom + handleSize);
        topRightHandle = new RectF(cropRect.right - handleSize, cropRect.top - handleSize, cropRect.right + handleSize, cropRect.top + handleSize);
        bottomRightHandle = new RectF(cropRect.right - handleSize, cropRect.bottom - handleSize, cropRect.right + handleSize, cropRect.bottom + handleSize);
        leftHandle = new RectF(cropRect.left - handleSize, cropRect.top + handleSize, cropRect.left + handleSize, cropRect.bottom - handleSize);
        topHandle = new RectF(cropRect.left + handleSize, cropRect.top - handleSize, cropRect.right - handleSize, cropRect.top + handleSize);
        rightHandle = new RectF(cropRect.right - handleSize, cropRect.top + handleSize, cropRect.right + handleSize, cropRect.bottom - handleSize);
        bottomHandle = new RectF(cropRect.left + handleSize, cropRect.bottom - handleSize, cropRect.right - handleSize, cropRect.bottom + handleSize);

        if (cropRect.left > 0) {
            leftMask = new RectF(0, cropRect.top, cropRect.left, cropRect.bottom);
        } else {
            leftMask = null;
        }
        if (cropRect.right > 0) {
            rightMask = new RectF(cropRect.right, cropRect.top, getWidth(), cropRect.bottom);
        } else {
            rightMask = null;
        }
        if (cropRect.top > 0) {
            topMask = new RectF(0, 0, getWidth(), cropRect.top);
        } else {
            topMask = null;
        }
        if (cropRect.bottom > 0) {
            bottomMask = new RectF(0, cropRect.bottom, getWidth(), getHeight());
        } else {
            bottomMask = null;
        }

        // Every rebuild, including the first draw after reset, starts expanded with the close icon
        // shown.
        expanded = true;
        togglePressed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 初始化资源
        if (cropRect == null) {
            // The first draw, and the first draw after reset, rebuilds bitmaps and geometry. If
            // setCropSize has not been called by then, the box has zero size.
            initResources();
        }

        canvas.setDrawFilter(drawFilter);

        // The mask colour follows expanded and is shared by all four masks.
        paint.setStyle(Paint.Style.FILL);
        // 半透明灰色遮罩
        if (expanded) {
            paint.setColor(0xaa000000);

        } else {
            // 不透明黑色
            paint.setColor(0xff000000);
        }
        if (null != leftMask) {
            canvas.drawRect(leftMask, paint);
        }
        if (null != rightMask) {
            canvas.drawRect(rightMask, paint);
        }
        if (null != topMask) {
            canvas.drawRect(topMask, paint);
        }
        if (null != bottomMask) {
            canvas.drawRect(bottomMask, paint);
        }

        // 画中间裁剪框，全透明
        paint.setStyle(Paint.Style.FILL);
        // Filling with a fully transparent colour leaves the content visible; the 2 px white
        // stroke then outlines the box.
        paint.setColor(0x00000000);
        canvas.drawRect(cropRect, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xffffffff);
        canvas.drawRect(cropRect, paint);


        // Edge markers are centred on their handles, while the corner bitmaps are shifted by
        // fractions of their width and height (1/6, 5/6, 1/5) instead of being centred.
        if (cornerMiddle != null) {
            canvas.drawBitmap(cornerMiddle, leftHandle.left + (leftHandle.right - leftHandle.left) / 2 - cornerMiddle.getWidth() / 2 - 1, leftHandle.top + ((leftHandle.bottom - leftHandle.top) / 2) - cornerMiddle.getHeight() / 2, null);
            canvas.drawBitmap(cornerMiddle, rightHandle.left + (rightHandle.right - rightHandle.left) / 2 - cornerMiddle.getWidth() / 2, rightHandle.top + ((rightHandle.bottom - rightHandle.top) / 2) - cornerMiddle.getHeight() / 2, null);
        }
        if (cornerTopMiddle != null) {
            canvas.drawBitmap(cornerTopMiddle, topHandle.left + (topHandle.right - topHandle.left) / 2 - cornerTopMiddle.getWidth() / 2, topHandle.top + ((topHandle.bottom - topHandle.top) / 2) - cornerTopMiddle.getHeight() / 2 - 1, null);
            canvas.drawBitmap(cornerTopMiddle, bottomHandle.left + (bottomHandle.right - bottomHandle.left) / 2 - cornerTopMiddle.getWidth() / 2, bottomHandle.top + ((bottomHandle.bottom - bottomHandle.top) / 2) - cornerTopMiddle.getHeight() / 2, null);
        }
        if (cornerTopLeft != null) {
            canvas.drawBitmap(cornerTopLeft, topLeftHandle.left + (topLeftHandle.right - topLeftHandle.left) / 2 - cornerTopLeft.getWidth() / 6 - 2, topLeftHandle.top + ((topLeftHandle.bottom - topLeftHandle.top) / 2) - cornerTopLeft.getHeight() / 5, null);
        }
        if (cornerBottomLeft != null) {
            canvas.drawBitmap(cornerBottomLeft, bottomLeftHandle.left + (bottomLeftHandle.right - bottomLeftHandle.left) / 2 - cornerBottomLeft.getWidth() / 6, bottomLeftHandle.top + ((bottomLeftHandle.bottom - bottomLeftHandle.top) / 2) - cornerBottomLeft.getHeight() * 5 / 6, null);
        }
        if (cornerTopRight != null) {
            canvas.drawBitmap(cornerTopRight, topRightHandle.left + (topRightHandle.right - topRightHandle.left) / 2 - cornerTopRight.getWidth() * 5 / 6, topRightHandle.top + ((topRightHandle.bottom - topRightHandle.top) / 2) - cornerTopRight.getHeight() / 5, null);
        }
        if (cornerBottomRight != null) {
            canvas.drawBitmap(cornerBottomRight, bottomRightHandle.left + (bottomRightHandle.right - bottomRightHandle.left) / 2 - cornerBottomRight.getWidth() * 5 / 6, bottomRightHandle.top + ((bottomRightHandle.bottom - bottomRightHandle.top) / 2) - cornerBottomRight.getHeight() * 5 / 6, null);
        }
        if (fullScreenIcon != null && toggleButtonRect != null) {
            // While the finger is down on fullScreenTouchRect, the pressed background is stretched
            // over it; the icon is drawn into toggleButtonRect in both states.
            if (fullScreenPressed) {
                canvas.drawBitmap(bgLeftPressed, new Rect(0, 0, bgLeftPressed.getWidth(), bgLeftPressed.getHeight()), fullScreenTouchRect, null);
                canvas.drawBitmap(fullScreenIcon, new Rect(0, 0, fullScreenIcon.getWidth(), fullScreenIcon.getHeight()), toggleButtonRect, null);
            } else {
                canvas.drawBitmap(bgLeft, new Rect(0, 0, bgLeftPressed.getWidth(), bgLeftPressed.getHeight()), fullScreenTouchRect, null);
                canvas.drawBitmap(fullScreenIcon, new Rect(0, 0, fullScreenIcon.getWidth(), fullScreenIcon.getHeight()), toggleButtonRect, null);
            }
        }
        if (openIcon != null && openIcon != null) {
            canvas.drawBitmap(bgRight, new Rect(0, 0, bgRight.getWidth(), bgRight.getHeight()), toggleTouchRect, null);
            // The icon follows expanded: closeIcon while expanded and openIcon when collapsed,
            // scaled into fullScreenButtonRect.
            if (togglePressed) {
                if (expanded) {
                    canvas.drawBitmap(closeIcon, new Rect(0, 0, openIcon.getWidth(), openIcon.getHeight()), fullScreenButtonRect, null);
                } else {
                    canvas.drawBitmap(openIcon, new Rect(0, 0, openIcon.getWidth(), openIcon.getHeight()), fullScreenButtonRect, null);
                }
            } else {
                if (expanded) {
                    canvas.drawBitmap(closeIcon, new Rect(0, 0, openIcon.getWidth(), openIcon.getHeight()), fullScreenButtonRect, null);
                } else {
                    canvas.drawBitmap(openIcon, new Rect(0, 0, openIcon.getWidth(), openIcon.getHeight()), fullScreenButtonRect, null);
                }
            }
        }
    }

    /**
     * Position of the previous touch event. Each ACTION_MOVE turns the difference into a delta and
     * then stores the new position, so the box follows the finger's motion since the last event
     * rather than since ACTION_DOWN.
     */
    float touchX;
    float touchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The areas are tested in this order and the first match wins. The button touch
                // areas come before topHandle, topRightHandle and the box body, so a press on a
                // button outside the handles selects the button instead of starting a body drag.
                if (GeometryUtils.containsPoint(bottomLeftHandle, x, y)) {
                    draggingBottomLeft = true;
                } else if (GeometryUtils.containsPoint(bottomHandle, x, y)) {
                    draggingBottomMiddle = true;
                } else if (GeometryUtils.containsPoint(bottomRightHandle, x, y)) {
                    draggingBottomRight = true;
                } else if (GeometryUtils.containsPoint(leftHandle, x, y)) {
                    draggingLeft = true;
                } else if (GeometryUtils.containsPoint(rightHandle, x, y)) {
                    draggingRight = true;
                } else if (GeometryUtils.containsPoint(topLeftHandle, x, y)) {
                    draggingTopLeft = true;
                } else if (GeometryUtils.containsPoint(fullScreenTouchRect, x, y)) {
                    fullScreenPressed = true;
                } else if (GeometryUtils.containsPoint(toggleTouchRect, x, y)) {
                    togglePressed = true;
                } else if (GeometryUtils.containsPoint(topHandle, x, y)) {
                    draggingTopMiddle = true;
                } else if (GeometryUtils.containsPoint(topRightHandle, x, y)) {
                    draggingTopRight = true;
                } else if (GeometryUtils.containsPoint(cropRect, x, y)) {
                    draggingBody = true;
                } else {
                    // A touch outside every area is consumed, but it starts no drag and records no
                    // position.
                    return true;
                }

                // 给touchX, touchY赋值
                touchX = event.getX();
                touchY = event.getY();
                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each mode forwards deltas only for the edges it moves, e.g. the bottom-left
                // corner changes left and bottom, while the body changes all four edges by the
                // same amount.
                if (draggingBottomLeft) {
                    resizeCrop(x - touchX, 0, 0, y - touchY);
                } else if (draggingBottomMiddle) {
                    resizeCrop(0, 0, 0, y - touchY);
                } else if (draggingBottomRight) {
                    resizeCrop(0, 0, x - touchX, y - touchY);
                } else if (draggingLeft) {
                    resizeCrop(x - touchX, 0, 0, 0);
                } else if (draggingRight) {
                    resizeCrop(0, 0, x - touchX, 0);
                } else if (draggingTopLeft) {
                    resizeCrop(x - touchX, y - touchY, 0, 0);
                } else if (draggingTopMiddle) {
                    resizeCrop(0, y - touchY, 0, 0);
                } else if (draggingTopRight) {
                    resizeCrop(0, y - touchY, x - touchX, 0);
                } else if (draggingBody) {
                    resizeCrop(x - touchX, y - touchY, x - touchX, y - touchY);
                } else {
                    // A move with no drag active, for example after pressing a button, changes
                    // nothing.
                    return true;
                }

                touchX = event.getX();
                touchY = event.getY();
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingBottomLeft = false;
                draggingBottomMiddle = false;
                draggingBottomRight = false;
                draggingLeft = false;
                draggingRight = false;
                draggingTopLeft = false;
                draggingTopMiddle = false;
                draggingTopRight = false;
                togglePressed = false;

                // Only an ACTION_UP inside the current fullScreenTouchRect reports the box;
                // ACTION_CANCEL never does.
                if (event.getAction() == MotionEvent.ACTION_UP && GeometryUtils.containsPoint(fullScreenTouchRect, x, y)) {
                    notifyCutScreen();
                }

                if (event.getAction() == MotionEvent.ACTION_UP && GeometryUtils.containsPoint(toggleTouchRect, x, y)) {
                    toggleExpanded();
                }
                // 重置按下状态
                togglePressed = false;
                fullScreenPressed = false;
                draggingBody = false;
                break;

        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        postInvalidate();
        return true;

    }

    private void toggleExpanded() {
        expanded = !expanded;
        postInvalidate();
    }

    /**
     * The listener receives the cropRect object itself, not the copy that getCropRect makes, so
     * changes the listener makes to it alter the box.
     */
    private void notifyCutScreen() {
        if (null != cutListener) {
            cutListener.onCutScreen(cropRect);
        }
    }

    public void setOnCutScreenListener(IOnFullScreenListener listener) {
        this.cutListener = listener;
    }


    /**
     * 恢复默认状态
     */
    public void reset() {
        // The next onDraw rebuilds the geometry through initResources; no redraw is requested
        // here.
        cropRect = null;
    }

    /**
     * 设置左边最小值
     */
    public void setMinX(int x) {
        // Sets the box's starting left edge at the next initResources and also serves as the left
        // clamp in resizeCrop.
        this.minX = x;
    }

    /**
     * Must be called before the first draw, or before the draw after reset, because initResources
     * sizes the box from these values. It also sets buttonSize to 36 dp in pixels.
     */
    public void setCropSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        buttonSize = DensityUtil.dip2px(context, 36.0F);
    }

    /**
     * Returns a copy, so callers such as CaptureReceiver can offset it freely. It returns null
     * before the first draw and after reset.
     */
    public RectF getCropRect() {
        if (cropRect != null) {
            return new RectF(cropRect);
        }
        return null;
    }

    public interface IOnFullScreenListener {
        void onCutScreen(RectF pos);
    }
}
