/*
 * Makes section headers of a SectionedRecyclerViewAdapter span the full width of a
 * GridLayoutManager: getSpanSize returns the grid's span count when the adapter reports a header
 * position, and one span otherwise.
 */
package com.iflytek.homework.ui.adapters;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    protected SectionedRecyclerViewAdapter<?,?> sectionedAdapter = null;
    protected  GridLayoutManager gridLayoutManager = null;

    public HeaderSpanSizeLookup(SectionedRecyclerViewAdapter<?,?> sectionedAdapter, GridLayoutManager gridLayoutManager){
        this.sectionedAdapter = sectionedAdapter;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return sectionedAdapter.isHeader(position) ? gridLayoutManager
                .getSpanCount() : 1;
    }

}
