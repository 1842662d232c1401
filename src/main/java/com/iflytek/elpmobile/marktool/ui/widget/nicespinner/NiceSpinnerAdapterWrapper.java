/*
 * Wraps any ListAdapter with the same skip of the item at mSelectedIndex that NiceSpinnerAdapter
 * applies to a list.
 */
package com.iflytek.elpmobile.marktool.ui.widget.nicespinner;

import android.content.Context;
import android.widget.ListAdapter;

public class NiceSpinnerAdapterWrapper extends NiceSpinnerBaseAdapter {

    private final ListAdapter mBaseAdapter;

    public NiceSpinnerAdapterWrapper(Context context, ListAdapter toWrap) {
        super(context);
        mBaseAdapter = toWrap;
    }

    @Override
    public int getCount() {
        return mBaseAdapter.getCount() - 1;
    }

    @Override
    public Object getItem(int i) {
        // Positions at or past mSelectedIndex read the next item of the wrapped adapter, which
        // matches the count being one less.
        return i >= mSelectedIndex ? mBaseAdapter.getItem(i + 1) : mBaseAdapter.getItem(i);
    }

    @Override
    public Object getItemInDataset(int position) {
        // Passes the position to the wrapped adapter without any shift.
        return mBaseAdapter.getItem(position);
    }

}
