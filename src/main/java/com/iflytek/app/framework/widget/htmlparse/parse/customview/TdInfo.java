/*
 * Holds one table cell: its parsed content as spans, its width, its row and column spans (1 means
 * no span), and its row and column positions.
 */
package com.iflytek.app.framework.widget.htmlparse.parse.customview;

import android.text.SpannableStringBuilder;

public class TdInfo
{

    private int trIndex = 0;
    /**
     * TableLayout.adjustSpans rewrites this in place, so after spans are applied it is the cell's
     * grid column, not its order in the row.
     */
    private int tdIndex = 0;
    private float width = 0f;
    private int rowspan = 1;
    private int colspan = 1;
    private SpannableStringBuilder html;

    public float getWidth()
    {
        return width;
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    public SpannableStringBuilder getHtml()
    {
        return html;
    }

    public void setHtml(SpannableStringBuilder html)
    {
        this.html = html;
    }

    public int getRowspan()
    {
        return rowspan;
    }

    public void setRowspan(int rowspan)
    {
        this.rowspan = rowspan;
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

    public int getColspan()
    {
        return colspan;
    }

    public void setColspan(int colspan)
    {
        this.colspan = colspan;
    }

}
