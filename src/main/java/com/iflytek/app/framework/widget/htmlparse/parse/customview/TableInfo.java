/*
 * Holds one parsed table: its rows of cells, a border that TableLayout uses to decide whether to
 * draw lines, and a width that hasVisibleContent treats as visible content when positive.
 */
package com.iflytek.app.framework.widget.htmlparse.parse.customview;

import java.util.ArrayList;

public class TableInfo
{
    private int trIndex = 0;
    private int tdIndex = 0;
    private int border = 0;
    private float width = 0f;
    /**
     * getTrs returns the live list, and TableLayout rewrites the cells in it when spans are
     * applied.
     */
    private ArrayList<TrInfo> trs = new ArrayList<TrInfo>();

    public float getWidth()
    {
        return width;
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    public ArrayList<TrInfo> getTrs()
    {
        return trs;
    }

    public void setTrs(ArrayList<TrInfo> trs)
    {
        this.trs = trs;
    }

    public int getTrIndex()
    {
        return trIndex;
    }

    public void setTrIndex(int trIndex)
    {
        this.trIndex = trIndex;
    }

    public int getTdIndex()
    {
        return tdIndex;
    }

    public void setTdIndex(int tdIndex)
    {
        this.tdIndex = tdIndex;
    }

    public int getBorder()
    {
        return border;
    }

    public void setBorder(int border)
    {
        this.border = border;
    }


}
