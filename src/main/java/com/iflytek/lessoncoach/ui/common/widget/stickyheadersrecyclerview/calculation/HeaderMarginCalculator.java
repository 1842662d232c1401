package com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.calculation;

public class HeaderMarginCalculator {
}
