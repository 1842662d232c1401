/*
 * Keeps a running vertical scroll offset by adding up the dy of every scroll callback and passes
 * it to registered ScrollListeners, along with touch-down and touch-up events. A down seen in
 * onInterceptTouchEvent sets the firstScroll and dragging flags. The next scroll report carries
 * firstScroll true and then clears it, and an up or cancel in onTouchEvent clears both flags and
 * reports the last direction. Each dispatch goes over a copy of the listener list.
 */
package com.iflytek.lessoncoach.ui.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that tells its ScrollListeners how far it has scrolled and when a touch starts
 * and ends (with the direction of the last move).
 */
public class ObservableRecyclerView extends RecyclerView implements ScrollableContainer {
    private final List<ScrollListener> listeners = new ArrayList<>();
    /**
     * Sum of all dy reported since creation; only scroll callbacks change it, and scrollToOffset
     * relies on it.
     */
    private int scrollOffset;
    private boolean firstScroll;
    private boolean dragging;
    /**
     * Direction of the last move with nonzero dy; it stays STOP until the first such move.
     */
    private ScrollState scrollState = ScrollState.STOP;
    private int lastScrollOffset;

    public ObservableRecyclerView(Context context) {
        this(context, null);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // e.g. an offset of 100 followed by dy -30 gives 70, which is below 100, so the
                // state becomes UP; a dy of 0 keeps the previous state.
                scrollOffset += dy;
                if (scrollOffset < lastScrollOffset) {
                    scrollState = ScrollState.UP;
                } else if (scrollOffset > lastScrollOffset) {
                    scrollState = ScrollState.DOWN;
                }
                lastScrollOffset = scrollOffset;
                // Iterating a copy lets a listener add or remove listeners during its callback
                // without a ConcurrentModificationException.
                for (ScrollListener listener : new ArrayList<>(listeners)) {
                    listener.onScrollChanged(scrollOffset, firstScroll, dragging);
                }
                // Cleared after the first report, so only one scroll callback per touch sees
                // firstScroll true.
                firstScroll = false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // onInterceptTouchEvent also sees downs that land on child rows, so the flags are set
        // wherever the touch starts.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = true;
            dragging = true;
            for (ScrollListener listener : new ArrayList<>(listeners)) {
                listener.onDownMotionEvent();
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Both flags reset before listeners are told, so scroll callbacks after the release,
            // such as a fling, report dragging false.
            dragging = false;
            firstScroll = false;
            for (ScrollListener listener : new ArrayList<>(listeners)) {
                listener.onUpOrCancelMotionEvent(scrollState);
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void addScrollListener(ScrollListener scrollListener) {
        // Null and already-registered listeners are ignored, so each listener is called once per
        // event.
        if (scrollListener != null && !listeners.contains(scrollListener)) {
            listeners.add(scrollListener);
        }
    }

    @Override
    public void setScrollListener(ScrollListener scrollListener) {
        // Replaces all listeners with this one; a null argument only empties the list.
        listeners.clear();
        addScrollListener(scrollListener);
    }

    @Override
    public void removeScrollListener(ScrollListener scrollListener) {
        listeners.remove(scrollListener);
    }

    @Override
    public int getScrollOffset() {
        return scrollOffset;
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        // Adds itself only when it has no parent yet, so repeated calls do not add it twice.
        if (getParent() == null && parent != null) {
            parent.addView(this);
        }
    }

    @Override
    public void scrollToOffset(int offset) {
        // Scrolls by the difference from the tracked offset; e.g. an offset of 300 and a target of
        // 100 scrolls by -200.
        scrollBy(0, offset - scrollOffset);
    }

    @Override
    public void cancelScroll() {
        stopScroll();
    }

    /**
     * Scrolls so that the row at position is the first one shown.
     */
    public void scrollToItem(int position) {
        // LinearLayoutManager can put the row's top at the list's top; other managers only bring
        // the row into view.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
