/*
 * Backs a grid of twelve key cells from one static array; positions, items and cell contents all
 * come from KEYS in array order.
 */
package com.iflytek.mark.ui.mark.widget.panel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.mark.R;

/**
 * Keys of the default score panel. Each key carries its text as tag, which PanelView hands to
 * its listener; "9", clear and commit are separate views of the panel.
 */
public class PanelGridAdapter extends BaseAdapter {

    /**
     * Array order is grid order, so position 9 holds "0.5"; changing the array changes getCount
     * and every key's position.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "0", "0.5", "满分", "零分"};

    private final Context context;

    public PanelGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return KEYS.length;
    }

    @Override
    public Object getItem(int position) {
        return KEYS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are assumed to be TextViews made by this adapter; only a new cell gets
        // gravity, layout params and background.
        TextView keyView = (TextView) convertView;
        if (keyView == null) {
            keyView = new TextView(context);
            keyView.setGravity(Gravity.CENTER);
            keyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.panel_key_height)));
            keyView.setBackgroundResource(R.drawable.bg_panel_key);
        }
        // Text and tag are set on every bind, since a recycled cell still shows the key it last
        // held.
        keyView.setText(KEYS[position]);
        keyView.setTag(KEYS[position]);
        return keyView;
    }
}
