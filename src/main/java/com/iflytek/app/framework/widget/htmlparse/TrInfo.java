/*
 * Mutable holder for one table row: its index, width and list of TdInfo cells; getTds returns the
 * live list, so cells added through it stay in the row.
 */
package com.iflytek.app.framework.widget.htmlparse;

import java.util.ArrayList;

public class TrInfo {
    //哪一行
    private int trIndex = 0;
    //表格的宽度
    private float width = 0;

    private ArrayList<TdInfo> tds = new ArrayList<>();

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public ArrayList<TdInfo> getTds() {
        return tds;
    }

    public void setTds(ArrayList<TdInfo> tds) {
        this.tds = tds;
    }

    public int getTrIndex() {
        return trIndex;
    }

    public void setTrIndex(int trIndex) {
        this.trIndex = trIndex;
    }
}
