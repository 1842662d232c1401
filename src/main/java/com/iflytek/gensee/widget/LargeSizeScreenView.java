/*
 * A frame layout that turns raw touches into down, click, horizontal-move and release callbacks
 * for a listener. Down records the start point. Each move keeps the previous and current x, so the
 * listener gets both the whole drag and its latest step. Release chooses between click and
 * horizontal swipe with the same test the moves use. With no listener set, touches go to the
 * default FrameLayout handling.
 */
package com.iflytek.gensee.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class LargeSizeScreenView extends FrameLayout{

    /**
     * True until the first move after a down, so that move uses the start x as its previous
     * position.
     */
    private boolean mIsFirst = true;
    private float mStartX;
    private float mEndX;
    private float mLastX;
    private float mStartY;
    private float mEndY;
    private OnGestureScrollListener mListener;
    public interface OnGestureScrollListener{
        void onGestureDown();
        void onGestureClick();
        void onGestureMove(float startX, float endX, float lastX);
        void onGestureUp(float startX, float endX);
    }

    public void setOnGestureScrollListener(OnGestureScrollListener listener){
        mListener = listener;
    }

    public LargeSizeScreenView(@NonNull Context context) {
        this(context, null);
    }

    public LargeSizeScreenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeSizeScreenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null){
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                mIsFirst = true;
                if (mListener != null){
                    mListener.onGestureDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsFirst) {
                    mLastX = mStartX;
                    mIsFirst = false;
                } else {
                    mLastX = mEndX;
                }
                mEndX = event.getX();
                mEndY = event.getY();
                // Moves under 15 pixels horizontally, or at least as far vertically as
                // horizontally, are not reported. From a start at (100,100), a point at (110,300)
                // or (130,140) is ignored, while (150,110) is sent as a move.
                if (Math.abs(mEndX - mStartX) < 15.0F || Math.abs(mEndX - mStartX) <= Math.abs(mEndY - mStartY)){
                    //点击效果或者上下滑动
                }else {
                    if (mListener != null){
                        mListener.onGestureMove(mStartX, mEndX, mLastX);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mEndX = event.getX();
                mEndY = event.getY();
                //点击或者左右滑动
                if (Math.abs(mEndX - mStartX) < 15.0F || Math.abs(mEndX - mStartX) <= Math.abs(mEndY - mStartY)){
                    if (mListener != null){
                        mListener.onGestureClick();
                    }
                }else {
                    if (mListener != null){
                        mListener.onGestureUp(mStartX, mEndX);
                    }
                }
                break;
        }

        // Consuming every event once a listener is set keeps the following move and up events
        // coming to this view after the down.
        return true;
    }
}
