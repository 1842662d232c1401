/*
 * Scrolls the whole layout by up to the header's height, where the header is child 0. onMeasure
 * makes the last child exactly tall enough to fill the view together with the middle children, so
 * once the header is scrolled off, the rest fills the view. onInterceptTouchEvent takes a vertical
 * drag away from the children when the drag should move the header, and onTouchEvent turns finger
 * movement into scrollBy. scrollTo keeps every scroll within 0 to the header height and reports
 * the resulting state through notifyState, which calls the listener only when the state changes.
 */
package com.iflytek.zkk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child (the header) scrolls away when the user drags up, so the
 * rest (tab bar and pager) fills the screen; dragging down brings it back. The listener hears 0
 * when the header is fully shown, 2 when it is fully hidden and 1 in between.
 */
public class StickyNavLayout extends LinearLayout {

    public interface OnHeaderListener {
        void onHeaderShow(int percentage);
    }

    private OnHeaderListener listener;
    private final int touchSlop;
    private float lastY;
    private boolean dragging;
    /**
     * The last state reported; -1 until the first report, so that report can't be skipped as a
     * repeat.
     */
    private int lastState = -1;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The smallest movement, in pixels, that counts as a drag, so taps and jitter still reach
        // the children.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnHeaderListener(OnHeaderListener listener) {
        this.listener = listener;
        notifyState();
    }

    private int getHeaderHeight() {
        // Uses the measured height, so it is 0 before the first measure pass; any scroll before
        // then is clamped to 0.
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: with a 1000 px tall spec and a 100 px tab bar, the pager gets 900 px and the
        // layout becomes header + 100 + 900 tall, exceeding the view by the header's height so the
        // header can scroll away.
        if (getChildCount() > 1) {
            View last = getChildAt(getChildCount() - 1);
            int others = 0;
            for (int i = 1; i < getChildCount() - 1; i++) {
                others += getChildAt(i).getMeasuredHeight();
            }
            int height = MeasureSpec.getSize(heightMeasureSpec) - others;
            // If the middle children already fill the spec, the default measure stays.
            if (height > 0) {
                last.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                setMeasuredDimension(getMeasuredWidth(), getHeaderHeight() + others + height);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // headerShown means part of the header is still on screen; inHeader means the
                // touch lands on the header once the scroll is added.
                boolean headerShown = getScrollY() < getHeaderHeight();
                boolean inHeader = ev.getY() + getScrollY() < getHeaderHeight();
                // Takes the drag when moving up while the header is still visible, or when moving
                // down while the header is partly hidden and either the touch is on the header or
                // the content under the finger can't scroll up itself; in every other case the
                // children get the gesture.
                if (Math.abs(dy) > touchSlop && ((dy < 0 && headerShown) || (dy > 0 && getScrollY() > 0
                        && (inHeader || !canContentScrollUp(this, ev.getX(), ev.getY()))))) {
                    dragging = true;
                    // Resets the reference point, so onTouchEvent scrolls only by movement made
                    // after the takeover and not by the slop already passed.
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Claims the gesture so that later moves are delivered here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving up gives a negative dy and a positive scroll, which hides
                    // the header; scrollTo clamps the result.
                    scrollBy(0, (int) -dy);
                    lastY = event.getY();
                }
                return true;
            default:
                // Up, cancel and any other action end the drag.
                dragging = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to the range 0 to header height: with a 300 px header, 350 becomes 300 and -20
        // becomes 0. notifyState runs even when the position stays the same.
        y = Math.max(0, Math.min(y, getHeaderHeight()));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        notifyState();
    }

    private boolean canContentScrollUp(ViewGroup group, float x, float y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            // Converts the point into the child's coordinates, counting the parent's scroll;
            // children are tried from last to first, so the topmost drawn child comes first.
            float cx = x + group.getScrollX() - child.getLeft();
            float cy = y + group.getScrollY() - child.getTop();
            // Recurses until a visible view under the point reports that it can scroll toward its
            // top.
            if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                    && (child.canScrollVertically(-1)
                    || (child instanceof ViewGroup && canContentScrollUp((ViewGroup) child, cx, cy)))) {
                return true;
            }
        }
        return false;
    }

    private void notifyState() {
        // With a 300 px header, scrollY 0 gives 0, 150 gives 1 and 300 gives 2.
        int state = getScrollY() <= 0 ? 0 : getScrollY() >= getHeaderHeight() ? 2 : 1;
        if (listener != null && state != lastState) {
            lastState = state;
            listener.onHeaderShow(state);
        }
    }
}
