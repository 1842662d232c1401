/*
 * Lays out adapter items side by side in a horizontally scrolling row, keeping attached only the
 * items that overlap the visible width and recycling the rest. Touches go to a GestureDetector.
 * Its drag, fling and down callbacks either move a target offset nextX directly or move it through
 * a Scroller, and each one requests a layout. onLayout then clamps nextX, derives the shift from
 * currentX, drops off-screen children, adds new ones at both ends and places them, and reposts
 * itself while the Scroller runs. A data-set observer flags adapter changes so that the next
 * layout rebuilds the children at the same scroll offset.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView {

    public boolean scrollingEnabled = true;

    protected Scroller scroller;
    /**
     * Offset the attached children were last positioned for; onLayout sets it to nextX at the end
     * of each pass.
     */
    protected int currentX;
    /**
     * Offset the next layout should scroll to. Drags add to it directly, while flings and scrollTo
     * reach it through the Scroller.
     */
    protected int nextX;
    /**
     * Largest allowed offset. It stays Integer.MAX_VALUE until the last adapter item has been
     * attached on the right, then becomes the width of content past the view's right edge.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left coordinate of the first attached child before the current pass's dx is added. It grows
     * when a left child is recycled and shrinks when one is attached on the left.
     */
    private int displayOffset = 0;
    protected ListAdapter adapter;
    /**
     * Adapter index of the next item fillRight would attach, one past the last attached child.
     */
    private int lastIndex = 0;
    /**
     * Adapter index just left of the first attached child, so -1 means item 0 is attached at the
     * left.
     */
    int firstIndex = -1;
    /**
     * Views removed at either end, handed back to the adapter as convertView for the next items
     * attached.
     */
    private Queue<View> viewCache = new LinkedList<View>();
    private GestureDetector gestureDetector;
    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;

/** Member data to implement the OnScrollPositionListener function */

    // The first position known to be visible in the view (see fillLeft)
    private int firstVisiblePosition = 0;

    /**
     * Last value sent to scrollListener, so the same position is not reported twice; -1 forces the
     * first report.
     */
    private int lastReportedFirstVisible = -1;

    /* The client's scroll position listener */
    private OnScrollPositionListener scrollListener = null;

    /** Field to handle changes in the list underlying adapter */

    // Set when the underlying adapter has changed
    boolean dataChanged = false;


    public HorizontalListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    /**
     * Returns scroll and index state to the list start. A fresh Scroller drops any running fling.
     * Attached children are not removed here; rebuild and onLayout do that.
     */
    private synchronized void reset() {
        firstIndex = -1;
        lastIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    public Adapter getAdapter() {
        return getListAdapter();
    }

    @Override
    public View getSelectedView() {
        //TODO: implement
        return null;
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }

    /**
     * The new adapter must be non-null, since the observer is registered on it without a check.
     */
    public void setListAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);
        rebuild();
    }

    /**
     * Set the listener for OnScrollPositionListener updates.
     *
     * @param listener
     *            listener to be informed about scroll position changes
     */
    public void setScrollListener(OnScrollPositionListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setListAdapter((ListAdapter)adapter);
    }

    @Override
    public void setSelection(int position) {
        //TODO: implement
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /**
     * Clears scroll state and all children; the requested layout then fills the row again from
     * item 0.
     */
    final synchronized void rebuild() {
        reset();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * viewPos -1 appends at the right and 0 inserts at the left. The child is measured at most at
     * this view's size, so fill and position code can read its measured width at once. Children
     * without params get MATCH_PARENT, which AT_MOST turns into the full view size.
     */
    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        addViewInLayout(child, viewPos, params, true);
        final int itemWidth = getWidth();
        final int widthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST);
        final int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected synchronized void onLayout(final boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (adapter == null) {
            return;
        }

        // Rebuild from item 0 but aim nextX at the old offset, so the pass below scrolls back to
        // where the user was instead of jumping to the start.
        if (dataChanged) {
            int oldCurrentX = currentX;
            reset();
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }

        if (scroller.computeScrollOffset()) {
            int scrollx = scroller.getCurrX();
            nextX = scrollx;
        }

        // Clamp the target to 0..maxX and stop any animation that reached an end, so it stops
        // pushing past the content.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }

        // Negative dx moves children left: currentX 100 and nextX 130 give dx -30, scrolling the
        // content 30 px left.
        int dx = currentX - nextX;

        // Remove, fill, then position: filling tests the edges of the remaining children, and
        // positionItems relies on displayOffset already adjusted by both steps.
        removeNonVisibleViews(dx);
        fillList(dx);
        positionItems(dx);

        currentX = nextX;

        // An unfinished animation needs another layout on the next message-loop turn to advance.
        // The listener hears the first visible position only once motion stops.
        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });

        } else {
            updateFirstVisible(firstVisiblePosition);
        }
    }

    /**
     * With no children both edges start at 0, so the row is filled rightwards from the left
     * border.
     */
    private void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillLeft(edge, dx);
    }


    /**
     * When the last item is attached, maxX = currentX + rightEdge - width. With width 480,
     * currentX 0 and a right edge of 1000, maxX is 520. Content narrower than the view gives a
     * negative value, clamped to 0, so no scrolling happens.
     */
    private void fillRight(int rightEdge, final int dx) {
        while (rightEdge + dx < getWidth() && lastIndex < adapter.getCount()) {

            View child = adapter.getView(lastIndex, viewCache.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();

            if (lastIndex == adapter.getCount() - 1) {
                maxX = currentX + rightEdge - getWidth();
            }

            if (maxX < 0) {
                maxX = 0;
            }

            lastIndex++;
        }
    }

    /**
     * Prepends earlier items while the shifted left edge is still right of 0. displayOffset moves
     * left by each new width, so positioning starts at the new first child.
     */
    private void fillLeft(int leftEdge, final int dx) {
        while (leftEdge + dx > 0 && firstIndex >= 0) {
            View child = adapter.getView(firstIndex, viewCache.poll(), this);
            addAndMeasureChild(child, 0);

            leftEdge -= child.getMeasuredWidth();
            firstIndex --;
            displayOffset -= child.getMeasuredWidth();
        }

        // firstIndex points just before the first attached item, so the first visible position is
        // one more.
        firstVisiblePosition = firstIndex + 1;
    }

    /**
     * A child leaving the left moves displayOffset right by its width and raises firstIndex. One
     * leaving the right lowers lastIndex, so fillRight attaches it again later.
     */
    private void removeNonVisibleViews(final int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            viewCache.offer(child);
            removeViewInLayout(child);
            ++firstIndex;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            viewCache.offer(child);
            removeViewInLayout(child);
            --lastIndex;
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Each child is placed top-aligned at its measured size, and its right padding is added to the
     * gap before the next one.
     */
    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth + child.getPaddingRight();
            }
        }
    }

    /**
     * onLayout reads the animated positions and clamps them to 0..maxX.
     */
    public synchronized void scrollTo(int x) {
        scroller.startScroll(nextX, 0, x - nextX, 0);
        requestLayout();
    }

    /**
     * Children get the event first. The parent is then told not to intercept, so horizontal drags
     * inside a vertical scroller stay here, and the detector sees every event even when a child
     * handled it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        getParent().requestDisallowInterceptTouchEvent(true);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    /**
     * Velocity is negated because a finger moving right lowers the offset; the fling is bounded to
     * 0..maxX.
     */
    protected boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        synchronized(HorizontalListView.this) {
            scroller.fling(nextX, 0, (int)-velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();

        return true;
    }

    protected boolean onDown(final MotionEvent e) {
        scroller.forceFinished(true);
        return true;
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return HorizontalListView.this.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
        }

        // Reports the adapter position firstIndex + 1 + i of the attached child under the press.
        @Override
        public void onLongPress(MotionEvent e) {
            int childcount = getChildCount();
            for(int i = 0; i < childcount; i++) {
                View child = getChildAt(i);
                if(isEventWithinView(e, child)) {
                    if(onItemLongClickListener != null)
                        onItemLongClickListener.onItemLongClick(HorizontalListView.this, child, firstIndex + 1 + i, adapter.getItemId(firstIndex + 1 + i));
                    break;
                }
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Check whether it was scroll or click
            synchronized(HorizontalListView.this) {
                // A move of more than 3 px on either axis since the down event counts as a drag. A
                // positive distanceX, from a finger moving left, raises the offset.
                if(Math.abs(e1.getX() - e2.getX()) > 3 || Math.abs(e1.getY() - e2.getY()) > 3)
                    nextX += (int)distanceX;
                else
                    return false;
            }

            // Check if a scroll happened and notify the listener
            if( nextX != 0)
                updateFirstVisible(firstVisiblePosition);
            requestLayout();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        // Uses raw screen coordinates on both sides, so the test holds however this view is
        // nested.
        private boolean isEventWithinView(MotionEvent e, View child) {
            Rect viewRect = new Rect();
            int[] childPosition = new int[2];
            child.getLocationOnScreen(childPosition);
            int left = childPosition[0];
            int right = left + child.getWidth();
            int top = childPosition[1];
            int bottom = top + child.getHeight();
            viewRect.set(left, top, right, bottom);
            return viewRect.contains((int)e.getRawX(), (int)e.getRawY());
        }
    };

    /**
     * Checks for changes in the list underlying adapter.
     * If there are changes, caches are reseted and invalidate is called.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        // Only flags the change, so several notifications before one layout cost a single rebuild.
        @Override
        public void onChanged() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
        }
    };

    /**
     * This listener gets informed about scroll position changes.
     *
     */
    public interface OnScrollPositionListener {

        /**
         * Called when the first visible position in the List View changes. It
         * is up to the listener to determine if the visible view should be
         * reloaded.
         *
         * @param view
         *            the view whose scrollState is being reported
         * @param firstVisibleItem
         *            the index of the first visible cell (ignore if
         *            visibleItemCount == 0)
         * @param visibleItemCount
         *            the number of visible cells
         * @param totalItemCount
         *            the number of items in the list adaptor
         */
        void onPositionChanged(HorizontalListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    }

    /**
     * visibleItemCount is the attached child count; the total is 0 when there is no adapter.
     */
    void updateFirstVisible(int newFirstVisible) {
        if ((newFirstVisible != lastReportedFirstVisible)
                && (scrollListener != null)) {
            lastReportedFirstVisible = newFirstVisible;
            scrollListener.onPositionChanged(this, lastReportedFirstVisible,
                    getChildCount(),
                    (adapter == null) ? 0 : adapter.getCount());
        }
    }

    /**
     * Partly visible children at either end stay attached and are counted: first 3 with 4 children
     * gives 6.
     */
    @Override
    public int getLastVisiblePosition() {
        return firstVisiblePosition + getChildCount() - 1;
    }

}
