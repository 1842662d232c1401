package com.iflytek.report.ui.widget.nineGirdImage;

public class ImageInfo {
}
