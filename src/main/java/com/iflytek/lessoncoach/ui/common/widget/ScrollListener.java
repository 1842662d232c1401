/*
 * Receives scroll offset changes with edge flags, touch-down events and the release direction.
 */
package com.iflytek.lessoncoach.ui.common.widget;

public interface ScrollListener {

    void onScrollChanged(int scrollY, boolean isFirst, boolean isEnd);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState s);
}
