package com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview;

public interface StickyHeaderListener {
}
