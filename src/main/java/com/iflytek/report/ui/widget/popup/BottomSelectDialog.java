package com.iflytek.report.ui.widget.popup;

public class BottomSelectDialog {
}
