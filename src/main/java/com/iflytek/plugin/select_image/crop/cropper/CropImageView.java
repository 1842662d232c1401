/*
 * layoutImage fits and centres the bitmap into mImageRect. mCropRect, in view coordinates, is
 * reset to cover it whenever the bitmap or view size changes. Touches pick a drag mode with
 * hitTest, and drag moves or resizes mCropRect inside mImageRect while onDraw shades everything
 * outside the frame. getCroppedImage maps the frame back to bitmap pixels using the fitting scale.
 */
package com.iflytek.plugin.select_image.crop.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop frame over it. Dragging a corner or edge
 * resizes the frame, dragging inside moves it; the frame stays on the picture and no smaller than
 * the minimum ratio of it. getCroppedImage() cuts the framed part out of the bitmap.
 */
public class CropImageView extends View {

    /**
     * Edge flags are separate bits so a touch near two edges combines them, e.g. LEFT | TOP = 6
     * drags the top-left corner.
     */
    private static final int NONE = 0, MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final RectF mImageRect = new RectF();
    private final RectF mCropRect = new RectF();
    private Bitmap mBitmap;
    private boolean mShowGuidelines;
    /**
     * Minimum frame width and height as fractions of the shown picture; 0.1 keeps the frame at
     * least a tenth of each side.
     */
    private float[] mMinRatio = {0.1f, 0.1f};
    /**
     * Set below to 24 dp: how close a touch must be to an edge to grab it.
     */
    private float mTouchSlop;
    private int mDragMode = NONE;
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = 24 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * density);
        mShadePaint.setColor(0x99000000);
    }

    public void setShowGuidelines(boolean show) {
        mShowGuidelines = show;
        invalidate();
    }

    /**
     * The smallest frame, as fractions {width, height} of the picture.
     */
    public void setMinCropRatio(float[] ratio) {
        // Arrays shorter than two are ignored and the previous ratios stay; the array is kept by
        // reference, not copied.
        if (ratio != null && ratio.length >= 2) {
            mMinRatio = ratio;
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Before layout the view size is zero, so mImageRect stays empty here and onSizeChanged
        // fits the picture later.
        layoutImage();
        mCropRect.set(mImageRect);
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    /**
     * Turns the picture by the given degrees; the frame covers the whole picture again.
     */
    public void rotateImage(int degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 degree turn swaps width and height, so setImageBitmap fits the picture again
        // and resets the frame.
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        setImageBitmap(mBitmap);
    }

    public Bitmap getCroppedImage() {
        if (mBitmap == null || mImageRect.width() <= 0 || mImageRect.height() <= 0) {
            return null;
        }
        // One scale serves both axes because layoutImage keeps the aspect ratio; e.g. a
        // 2000-pixel-wide bitmap shown 500 wide gives 4, so a frame edge 50 px inside the picture
        // maps to pixel 200.
        float scale = mBitmap.getWidth() / mImageRect.width();
        int left = Math.max(0, Math.round((mCropRect.left - mImageRect.left) * scale));
        int top = Math.max(0, Math.round((mCropRect.top - mImageRect.top) * scale));
        // Width and height are capped so rounding cannot run past the bitmap's right or bottom
        // edge.
        int width = Math.min(mBitmap.getWidth() - left, Math.round(mCropRect.width() * scale));
        int height = Math.min(mBitmap.getHeight() - top, Math.round(mCropRect.height() * scale));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    /**
     * Drops the picture.
     */
    public void clearImage() {
        mBitmap = null;
        mImageRect.setEmpty();
        mCropRect.setEmpty();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
        // Any size change discards the user's frame and covers the whole picture again.
        mCropRect.set(mImageRect);
    }

    private void layoutImage() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            mImageRect.setEmpty();
            return;
        }
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fit-centre: the smaller ratio wins; e.g. a 1000x800 content area and a 2000x1000 bitmap
        // give 0.5, a 1000x500 picture placed 150 px below the top padding.
        float scale = Math.min(vw / mBitmap.getWidth(), vh / mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale;
        float h = mBitmap.getHeight() * scale;
        float left = getPaddingLeft() + (vw - w) / 2;
        float top = getPaddingTop() + (vh - h) / 2;
        mImageRect.set(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        // Four shade bands: full width above and below the frame, plus left and right bands only
        // between its top and bottom so they do not overlap.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCropRect.top, mShadePaint);
        canvas.drawRect(mImageRect.left, mCropRect.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
        canvas.drawRect(mImageRect.left, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, mImageRect.right, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect, mFramePaint);
        if (mShowGuidelines) {
            // With guidelines on, two vertical and two horizontal lines split the frame into
            // thirds.
            float w3 = mCropRect.width() / 3, h3 = mCropRect.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(mCropRect.left + w3 * i, mCropRect.top, mCropRect.left + w3 * i, mCropRect.bottom, mFramePaint);
                canvas.drawLine(mCropRect.left, mCropRect.top + h3 * i, mCropRect.right, mCropRect.top + h3 * i, mFramePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap, touches are not consumed and pass to views behind.
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDragMode = hitTest(x, y);
                mLastX = x;
                mLastY = y;
                // Returning false when nothing was hit lets the rest of the gesture go elsewhere.
                return mDragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken from the previous event, not the down point, so each move
                // applies only the new distance.
                drag(x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and any other action end the drag.
                mDragMode = NONE;
                return true;
        }
    }

    private int hitTest(float x, float y) {
        int mode = NONE;
        if (Math.abs(x - mCropRect.left) < mTouchSlop) mode |= LEFT;
        if (Math.abs(x - mCropRect.right) < mTouchSlop) mode |= RIGHT;
        if (Math.abs(y - mCropRect.top) < mTouchSlop) mode |= TOP;
        if (Math.abs(y - mCropRect.bottom) < mTouchSlop) mode |= BOTTOM;
        // Moving the whole frame is chosen only when the touch is inside it and not near any edge.
        if (mode == NONE && mCropRect.contains(x, y)) {
            mode = MOVE;
        }
        return mode;
    }

    private void drag(float dx, float dy) {
        float minW = mImageRect.width() * mMinRatio[0];
        float minH = mImageRect.height() * mMinRatio[1];
        if (mDragMode == MOVE) {
            // The shift is clamped so the frame stays in the picture; e.g. a frame 10 px right of
            // the picture's left edge dragged by -30 moves only -10.
            dx = Math.max(mImageRect.left - mCropRect.left, Math.min(dx, mImageRect.right - mCropRect.right));
            dy = Math.max(mImageRect.top - mCropRect.top, Math.min(dy, mImageRect.bottom - mCropRect.bottom));
            mCropRect.offset(dx, dy);
            return;
        }
        if ((mDragMode & LEFT) != 0) {
            // Each edge is held between the picture's edge and the opposite edge minus the minimum
            // size; with a 500 px wide picture and ratio 0.1, left stays at least 50 px left of
            // right.
            mCropRect.left = Math.max(mImageRect.left, Math.min(mCropRect.left + dx, mCropRect.right - minW));
        }
        if ((mDragMode & RIGHT) != 0) {
            mCropRect.right = Math.min(mImageRect.right, Math.max(mCropRect.right + dx, mCropRect.left + minW));
        }
        if ((mDragMode & TOP) != 0) {
            mCropRect.top = Math.max(mImageRect.top, Math.min(mCropRect.top + dy, mCropRect.bottom - minH));
        }
        if ((mDragMode & BOTTOM) != 0) {
            mCropRect.bottom = Math.min(mImageRect.bottom, Math.max(mCropRect.bottom + dy, mCropRect.top + minH));
        }
    }
}
