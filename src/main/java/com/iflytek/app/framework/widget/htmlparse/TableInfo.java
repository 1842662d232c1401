/*
 * Mutable holder for one parsed HTML table: its indices, its width, and its rows as TrInfo objects
 * that each hold TdInfo cells. getTrs returns the live list, so rows added through it stay in the
 * table.
 */
package com.iflytek.app.framework.widget.htmlparse;

import java.util.ArrayList;

public class TableInfo {
    //哪一行
    private int trIndex = 0;
    //第几个表格
    private int tdIndex = 0;
    //表格的宽度
    private float width = 0;

    private ArrayList<TrInfo> trs = new ArrayList<>();

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public ArrayList<TrInfo> getTrs() {
        return trs;
    }

    public void setTrs(ArrayList<TrInfo> trs) {
        this.trs = trs;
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
}
