/*
 * Holds one table row: its width, an index, and the live list of its cells, which TableLayout
 * reads and changes in place.
 */
package com.iflytek.app.framework.widget.htmlparse.parse.customview;

import java.util.ArrayList;

public class TrInfo
{
    private int trIndex = 0;
    private float width = 0f;
    private ArrayList<TdInfo> tds = new ArrayList<TdInfo>();

    public float getWidth()
    {
        return width;
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    public ArrayList<TdInfo> getTds()
    {
        return tds;
    }


    public void setTds(ArrayList<TdInfo> tds)
    {
        this.tds = tds;
    }

    public int getTrIndex()
    {
        return trIndex;
    }

    public void setTrIndex(int trIndex)
    {
        this.trIndex = trIndex;
    }


}
