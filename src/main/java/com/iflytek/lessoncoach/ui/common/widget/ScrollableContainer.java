/*
 * Contract for a scrolling view that notifies listeners, reports and sets its offset, attaches to
 * a parent and cancels scrolling.
 */
package com.iflytek.lessoncoach.ui.common.widget;

import android.view.ViewGroup;

public interface ScrollableContainer {
    public void addScrollListener(ScrollListener scrollListener);
    @Deprecated
    public void setScrollListener(ScrollListener scrollListener);
    public void removeScrollListener(ScrollListener scrollListener);

    int getScrollOffset();

    public void attachToParent(ViewGroup parent);

    void scrollToOffset(int offset);

    void cancelScroll();
}
