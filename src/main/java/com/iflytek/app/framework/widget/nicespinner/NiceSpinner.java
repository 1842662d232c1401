/*
 * mItems holds the attached entries and mSelectedIndex points into it. The dropdown adapter shifts
 * every list position at or past the selected index one step forward, so the shown list skips the
 * selection without copying. The popup is built on first show and reused; its click handler
 * translates the position back into an index in mItems before updating the text and calling the
 * listener.
 */
package com.iflytek.app.framework.widget.nicespinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.Section;
import com.iflytek.app.framework.model.SourceTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A text that drops down the list attached by attachDataSource when tapped; the selected entry is
 * left out of the list. A pick shows the entry's text (sections, source types and classes by
 * name) and tells the OnItemSelectedListener its index in the attached list. attachDataSource
 * selects index 0.
 */
public class NiceSpinner extends TextView {

    /**
     * Holds its own copy of the attached list, so later changes to the caller's list don't affect
     * it.
     */
    private final List<Object> mItems = new ArrayList<Object>();
    /**
     * An index into mItems, not into the dropdown; reset to 0 on every attach, even when the list
     * is empty.
     */
    private int mSelectedIndex;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Created by the first showDropDown and kept for later taps.
     */
    private ListPopupWindow mPopup;
    private final DropDownAdapter mAdapter = new DropDownAdapter();

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public <T> void attachDataSource(List<T> items) {
        mItems.clear();
        // A null list clears the entries; with no entries the current text stays unchanged.
        if (items != null) {
            mItems.addAll(items);
        }
        mSelectedIndex = 0;
        if (!mItems.isEmpty()) {
            setText(textOf(mItems.get(0)));
        }
        // Refreshes the popup list, which may already exist.
        mAdapter.notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public boolean performClick() {
        // A tap toggles the popup, closing it if open and opening it otherwise; super.performClick
        // still runs, so click listeners are still called.
        if (isEnabled()) {
            if (mPopup != null && mPopup.isShowing()) {
                mPopup.dismiss();
            } else {
                showDropDown();
            }
        }
        return super.performClick();
    }

    private void showDropDown() {
        // With one entry or none nothing is left to show, since the selected entry is hidden.
        if (mAdapter.getCount() <= 0) {
            return;
        }
        if (mPopup == null) {
            mPopup = new ListPopupWindow(getContext());
            mPopup.setAnchorView(this);
            // A modal popup takes all touch input while open, so touches outside it don't reach
            // other views.
            mPopup.setModal(true);
            mPopup.setAdapter(mAdapter);
            mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the list position back to mItems: with selected index 1, positions 0, 1
                    // and 2 stand for items 0, 2 and 3.
                    int index = position >= mSelectedIndex ? position + 1 : position;
                    mSelectedIndex = index;
                    setText(textOf(mItems.get(index)));
                    // The dropdown must be rebuilt because the hidden entry has changed.
                    mAdapter.notifyDataSetChanged();
                    mPopup.dismiss();
                    if (mOnItemSelectedListener != null) {
                        // The listener gets the index in mItems, while id is still the dropdown
                        // position from getItemId.
                        mOnItemSelectedListener.onItemSelected(parent, view, index, id);
                    }
                }
            });
        }
        mPopup.show();
    }

    /**
     * Sections, source types and classes show their getName(); anything else uses String.valueOf,
     * so a null entry shows "null".
     */
    private static String textOf(Object item) {
        if (item instanceof Section) {
            return ((Section) item).getName();
        } else if (item instanceof SourceTypeInfo) {
            return ((SourceTypeInfo) item).getName();
        } else if (item instanceof ClassInfo) {
            return ((ClassInfo) item).getName();
        }
        return String.valueOf(item);
    }

    /** The attached entries without the selected one. */
    private class DropDownAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One fewer than the entries because the selected one is left out; 0 when there are no
            // entries.
            return Math.max(0, mItems.size() - 1);
        }

        @Override
        public Object getItem(int position) {
            // Same mapping as the click handler, so the row at a given position and the item
            // picked there always agree.
            return mItems.get(position >= mSelectedIndex ? position + 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given; otherwise inflates the platform's
            // one-line list item.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
            }
            view.setText(textOf(getItem(position)));
            return view;
        }
    }
}
