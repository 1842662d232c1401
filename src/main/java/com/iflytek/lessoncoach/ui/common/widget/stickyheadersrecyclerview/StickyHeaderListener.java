package com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview;

/**
 * Told when the header stuck at the top changes to another group (the position of that group's
 * first row).
 */
public interface StickyHeaderListener {
    void onHeaderIndexChanged(int index);
}
