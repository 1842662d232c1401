/*
 * mData and mSelectedPosition are the state. onDraw paints the visible rows around the selected
 * one, and onTouchEvent maps finger travel since the down event to a new position through moveTo.
 * In cyclic mode positions wrap around the list; otherwise they stop at its ends. The listener
 * hears DRAGGING on down, each offset while moving, and IDLE plus the new position on release.
 */
package com.iflytek.plugin.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: a drag moves it by whole items and the item in the middle is
 * selected. Listeners hear scroll offsets, the selected position and the scroll state.
 */
public class WheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Items are drawn with String.valueOf, so any element type works and a null element shows as
     * "null".
     */
    private List<?> mData = new ArrayList<>();
    /**
     * Rows the measured height fits; kept at least 1 by setVisibleItemCount.
     */
    private int mVisibleItemCount = 5;
    private boolean mCyclic;
    private int mItemTextColor = Color.GRAY;
    private int mSelectedItemTextColor = Color.BLACK;
    private int mItemTextSize;
    private boolean mIndicator;
    private int mIndicatorSize = 1;
    private int mIndicatorColor = Color.LTGRAY;
    private int mSelectedPosition;
    private float mDownY;
    private int mDownPosition;
    private OnWheelChangeListener mListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default text size is 18 sp converted to pixels.
        mItemTextSize = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<?> data) {
        // Null becomes an empty list; the selection is pulled back to the last item, or 0 when
        // empty.
        mData = data == null ? new ArrayList<>() : data;
        if (mSelectedPosition >= mData.size()) {
            mSelectedPosition = Math.max(0, mData.size() - 1);
        }
        invalidate();
    }

    public List<?> getData() {
        return mData;
    }

    public void setVisibleItemCount(int count) {
        mVisibleItemCount = Math.max(1, count);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setItemTextColor(int color) {
        mItemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextSize(int size) {
        mItemTextSize = size;
        requestLayout();
    }

    public void setIndicator(boolean indicator) {
        mIndicator = indicator;
        invalidate();
    }

    public void setIndicatorSize(int size) {
        mIndicatorSize = size;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, false);
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        if (mData.isEmpty()) {
            return;
        }
        // Out-of-range positions are clamped; with no data the call returns early and the position
        // stays.
        mSelectedPosition = Math.max(0, Math.min(position, mData.size() - 1));
        invalidate();
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    public int getCurrentItemPosition() {
        // Same value as getSelectedItemPosition.
        return mSelectedPosition;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mListener = listener;
    }

    private int itemHeight() {
        // A row is twice the text size; e.g. 18 sp at scaled density 2 is 36 px text and 72 px
        // rows.
        return (int) (mItemTextSize * 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // e.g. five 72 px rows plus padding ask for 360 px; resolveSize then applies the parent's
        // limits.
        int height = itemHeight() * mVisibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mData.size();
        if (size == 0) {
            return;
        }
        int itemHeight = itemHeight();
        int centerY = getHeight() / 2;
        // Rows run from -half to +half around the middle; half is count / 2, so 5 gives 5 rows and
        // an even 4 also gives 5.
        int half = mVisibleItemCount / 2;
        mPaint.setTextSize(mItemTextSize);
        for (int i = -half; i <= half; i++) {
            int position = mSelectedPosition + i;
            if (mCyclic) {
                // Wraps negatives too; e.g. -1 with 10 items gives ((-1 % 10) + 10) % 10 = 9.
                position = ((position % size) + size) % size;
            } else if (position < 0 || position >= size) {
                continue;
            }
            mPaint.setColor(i == 0 ? mSelectedItemTextColor : mItemTextColor);
            // Subtracting half of ascent plus descent centres the glyphs on each row's middle
            // line.
            float y = centerY + i * itemHeight - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(mData.get(position)), getWidth() / 2f, y, mPaint);
        }
        if (mIndicator) {
            mPaint.setColor(mIndicatorColor);
            float top = centerY - itemHeight / 2f;
            float bottom = centerY + itemHeight / 2f;
            // Two bars of mIndicatorSize px, just outside the top and bottom of the middle row.
            canvas.drawRect(0, top - mIndicatorSize, getWidth(), top, mPaint);
            canvas.drawRect(0, bottom, getWidth(), bottom + mIndicatorSize, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            // Empty data falls back to default handling, so moveTo never runs with size zero,
            // where the cyclic modulus would divide by zero.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // The start position is remembered so each move is measured from the down point,
                // not from the last event.
                mDownPosition = mSelectedPosition;
                if (mListener != null) {
                    mListener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // The offset is positive when the finger moves up, which moves to later items.
                // Integer division truncates toward zero, so with 72 px rows a 100 px drag moves
                // one item and -100 moves one back.
                int offset = (int) (mDownY - event.getY());
                moveTo(mDownPosition + offset / itemHeight());
                if (mListener != null) {
                    mListener.onWheelScrolled(offset);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                    // onWheelSelected is sent only when the release position differs from the down
                    // position.
                    if (mSelectedPosition != mDownPosition) {
                        mListener.onWheelSelected(mSelectedPosition);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(int position) {
        int size = mData.size();
        if (mCyclic) {
            // Cyclic positions wrap; otherwise they are clamped to 0 .. size - 1.
            position = ((position % size) + size) % size;
        } else {
            position = Math.max(0, Math.min(position, size - 1));
        }
        // Redraws only when the position really changes.
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            invalidate();
        }
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
