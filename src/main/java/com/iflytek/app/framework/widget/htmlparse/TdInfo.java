/*
 * Mutable holder for one table cell: its row and cell indices, width, row and column span, and
 * content as styled text. Spans default to 1, so an unset cell covers one slot; width starts at 0
 * and the content stays null until set.
 */
package com.iflytek.app.framework.widget.htmlparse;

import android.text.SpannableStringBuilder;

public class TdInfo {
    //哪一行
    private int trIndex = 0;
    //第几个表格
    private int tdIndex = 0;
    //表格的宽度
    private float width = 0;
    //表格占的行数
    private int rowspan = 1;
    //表格占的列数
    private int colspan = 1;
    //表格的内容
    private SpannableStringBuilder html;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public SpannableStringBuilder getHtml() {
        return html;
    }

    public void setHtml(SpannableStringBuilder html) {
        this.html = html;
    }

    public int getRowspan() {
        return rowspan;
    }

    public void setRowspan(int rowspan) {
        this.rowspan = rowspan;
    }

    public int getTrIndex() {
        return trIndex;
    }

    public void setTrIndex(int trIndex) {
        this.trIndex = trIndex;
    }

    public int getTdIndex() {
        return tdIndex;
    }

    public void setTdIndex(int tdIndex) {
        this.tdIndex = tdIndex;
    }

    public int getColspan() {
        return colspan;
    }

    public void setColspan(int colspan) {
        this.colspan = colspan;
    }
}
