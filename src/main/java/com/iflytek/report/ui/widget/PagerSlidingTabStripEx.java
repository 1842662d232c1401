package com.iflytek.report.ui.widget;

public class PagerSlidingTabStripEx {
}
