package com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview;

public class StickyHeadersDecoration {
}
