package com.iflytek.report.ui.widget.flowlayout;

public class TagFlowLayout {
}
