/*
 * Adapts a plain list for a spinner dropdown that hides the item at mSelectedIndex, and maps
 * Section and ClassInfo entries to their names.
 */
package com.iflytek.elpmobile.marktool.ui.widget.nicespinner;

import android.content.Context;

import com.iflytek.elpmobile.marktool.model.ClassInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.Section;

import java.util.List;

public class NiceSpinnerAdapter<T> extends NiceSpinnerBaseAdapter {

    private final List<T> mItems;

    public NiceSpinnerAdapter(Context context, List<T> items) {
        super(context);
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size() - 1;
    }

    @Override
    public T getItem(int i) {
        // Positions at or past mSelectedIndex shift up by one: with [A, B, C] and index 1,
        // positions 0 and 1 give A and C.
        return i >= mSelectedIndex ? mItems.get(i + 1) : mItems.get(i);
    }

    @Override
    public T getItemInDataset(int position) {
        // Reads the list by raw position; Section and ClassInfo entries yield their getName() cast
        // to T, and other items come back as they are.
        return mItems.get(position) instanceof Section? (T) ((Section) mItems.get(position)).getName():(mItems.get(position) instanceof ClassInfo? (T) ((ClassInfo) mItems.get(position)).getName(): mItems.get(position));
    }

}
