/*
 * Item decoration that leaves room above the first row of each header group and draws the headers
 * over the list. Header views come from a HeaderViewCache built on the adapter, their margins from
 * HeaderMarginCalculator, and HeaderDrawer paints each one at a computed offset. In onDrawOver,
 * the topmost attached child draws its group's header as the sticky one, held at the top padding
 * and moved up as the next group's first row comes near. Every other group start draws its header
 * right above its row. The listener is told whenever the sticky group's first position changes.
 */
package com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.caching.HeaderViewCache;
import com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.caching.HeaderViewProvider;
import com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.calculation.HeaderMarginCalculator;
import com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.orientation.LinearOrientationProvider;
import com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.orientation.OrientationProvider;
import com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.rendering.HeaderDrawer;

/**
 * Draws a header above the first row of each group of a vertical list; the header of the group at
 * the top sticks there until the next group's header pushes it away.
 */
public class StickyHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderAdapter adapter;
    private final StickyHeaderListener listener;
    private final OrientationProvider orientationProvider = new LinearOrientationProvider();
    private final HeaderViewProvider headerProvider;
    private final HeaderDrawer headerDrawer;
    private final HeaderMarginCalculator marginCalculator = new HeaderMarginCalculator();
    /**
     * Scratch rects reused on every call so measuring and drawing allocate nothing.
     */
    private final Rect margins = new Rect();
    private final Rect offset = new Rect();
    /**
     * First position of the group last reported as sticky; starting at -1 means the first sticky
     * draw always notifies.
     */
    private int stickyIndex = -1;

    public StickyHeadersDecoration(StickyHeaderAdapter adapter, StickyHeaderListener listener) {
        this.adapter = adapter;
        this.listener = listener;
        headerProvider = new HeaderViewCache(adapter, orientationProvider);
        headerDrawer = new HeaderDrawer(orientationProvider);
    }

    /**
     * Forgets the built headers, so they are built again from the adapter's data.
     */
    public void invalidateHeaders() {
        headerProvider.clear();
    }

    private boolean hasHeader(int position) {
        // The bounds check comes first, so getHeaderId is never asked about positions outside the
        // adapter; a negative id means the row has no header.
        return position >= 0 && position < adapter.getItemCount() && adapter.getHeaderId(position) >= 0;
    }

    private boolean isFirstOfGroup(int position) {
        // e.g. header ids 5, 5, 7 at positions 0 to 2 make positions 0 and 2 group starts, and
        // position 1 a plain row.
        return hasHeader(position) && (position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position));
    }

    private int headerHeight(RecyclerView parent, int position) {
        View header = headerProvider.getHeaderView(parent, position);
        marginCalculator.getMargins(margins, header);
        // Header height plus its top and bottom margins; this is the gap left above a group's
        // first row.
        return header.getHeight() + margins.top + margins.bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child with no adapter position, such as one being removed, gets no offset.
        if (position != RecyclerView.NO_POSITION && isFirstOfGroup(position)) {
            outRect.set(0, headerHeight(parent, position), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // An empty list or a list with no attached children draws nothing and reports nothing.
        if (count <= 0 || adapter.getItemCount() <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
                continue;
            }
            // Only the first attached child may draw a header in the middle of a group; that
            // header is the sticky one.
            boolean sticky = i == 0;
            if (!sticky && !isFirstOfGroup(position)) {
                continue;
            }
            View header = headerProvider.getHeaderView(parent, position);
            marginCalculator.getMargins(margins, header);
            int top;
            if (sticky) {
                // The header goes just above the child but no higher than the top padding; e.g.
                // padding 0, child top -40, header height 60 and bottom margin 0 give max(0, -100)
                // = 0.
                top = Math.max(parent.getPaddingTop(), child.getTop() - header.getHeight() - margins.bottom);
                // The cap below comes only from the first later attached child that starts a
                // group; when there is none, -1 leaves top unchanged.
                int next = nextGroupTop(parent, i);
                if (next >= 0) {
                    top = Math.min(top, next - header.getHeight() - margins.bottom - header.getHeight() - margins.bottom);
                }
                // Called from the draw pass, so the listener runs on the UI thread while the list
                // is drawing.
                notifyStickyIndex(position);
            } else {
                top = child.getTop() - header.getHeight() - margins.bottom;
            }
            // The left edge is the list's left padding plus the header's left margin.
            offset.set(parent.getPaddingLeft() + margins.left, top, 0, 0);
            headerDrawer.drawHeader(parent, canvas, header, offset);
        }
    }

    private int nextGroupTop(RecyclerView parent, int fromChild) {
        // Looks through the later attached children in order and returns the top of the first one
        // that starts a group, or -1 when none does.
        for (int i = fromChild + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && isFirstOfGroup(position)) {
                return child.getTop();
            }
        }
        return -1;
    }

    private void notifyStickyIndex(int position) {
        int first = position;
        // Walks back while the id matches, so the reported index is the group's first position;
        // e.g. ids 2, 3, 3, 3 at positions 3 to 6 with position 6 give 4.
        while (first > 0 && adapter.getHeaderId(first - 1) == adapter.getHeaderId(position)) {
            first--;
        }
        // The listener fires only when the sticky group changes, not on every frame.
        if (first != stickyIndex) {
            stickyIndex = first;
            if (listener != null) {
                listener.onHeaderIndexChanged(first);
            }
        }
    }
}
